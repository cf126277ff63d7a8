// Stand-in for the host studio: links a connector of a node to another node; args are [table name, link name, null].
package org.talend.designer.core.ui.editor.cmd;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.talend.core.model.process.EConnectionType;
import org.talend.core.model.process.INodeConnector;
import org.talend.designer.core.ui.editor.connections.Connection;
import org.talend.designer.core.ui.editor.nodes.Node;

public class ConnectionCreateCommand extends Command {

    private final Node source;

    private final String connectorName;

    private final List<Object> args;

    private Node target;

    public ConnectionCreateCommand(Node source, String connectorName, List<Object> args) {
        this(source, connectorName, args, false);
    }

    public ConnectionCreateCommand(Node source, String connectorName, List<Object> args, boolean insertTMap) {
        this.source = source;
        this.connectorName = connectorName;
        this.args = args;
    }

    // The host studio uses the flag to keep its editor quiet while a link is made; the stand-in has no editor parts.
    public static void setCreatingConnection(boolean creating) {
    }

    public void setTarget(Node target) {
        this.target = target;
    }

    // The ends need not be in the process yet: template jobs queue links before their nodes are added.
    @Override
    public boolean canExecute() {
        return source != null && target != null && source != target;
    }

    @Override
    public void execute() {
        Connection connection = new Connection(source, target, connectorName, (String) args.get(1));
        INodeConnector input = target.getConnectorFromType(EConnectionType.FLOW_MAIN);
        input.setCurLinkNbInput(input.getCurLinkNbInput() + 1);
        ChangeMetadataCommand.propagate(connection);
    }
}
