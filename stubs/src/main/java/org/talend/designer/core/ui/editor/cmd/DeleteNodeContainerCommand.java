// Stand-in for the host studio: removes nodes from a job together with their links.
package org.talend.designer.core.ui.editor.cmd;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.INode;
import org.talend.designer.core.ui.editor.connections.Connection;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.process.Process;

public class DeleteNodeContainerCommand extends Command {

    private final Process process;

    private final List<INode> nodes;

    public DeleteNodeContainerCommand(Process process, List<INode> nodes) {
        this.process = process;
        this.nodes = nodes;
    }

    @Override
    public void execute() {
        // Undo keeps GEF Command's empty default here, whereas the host studio's command puts the
        // nodes and their links back.
        for (INode n : nodes) {
            Node node = (Node) n;
            List<IConnection> links = new ArrayList<IConnection>(node.getIncomingConnections());
            links.addAll(node.getOutgoingConnections());
            for (IConnection link : links) {
                ((Connection) link).disconnect();
            }
            process.removeNode(node);
        }
    }
}
