// Stand-in for the host studio: replaces a node's schema; with propagation the nodes downstream take it too.
package org.talend.designer.core.ui.editor.cmd;

import org.eclipse.gef.commands.Command;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IElementParameter;
import org.talend.designer.core.ui.editor.nodes.Node;

public class ChangeMetadataCommand extends Command {

    private final Node node;

    private final IElementParameter schemaParam;

    private final IMetadataTable newOutputMetadata;

    public ChangeMetadataCommand(Node node, IElementParameter schemaParam, IMetadataTable oldOutputMetadata,
            IMetadataTable newOutputMetadata) {
        this.node = node;
        this.schemaParam = schemaParam;
        this.newOutputMetadata = newOutputMetadata;
    }

    @Override
    public void execute() {
        execute(false);
    }

    public void execute(Boolean propagate) {
        IMetadataTable table = node.getMetadataFromConnector(schemaParam == null ? null : schemaParam.getContext());
        table.setListColumns(newOutputMetadata.clone().getListColumns());
        if (propagate) {
            for (IConnection connection : node.getOutgoingConnections()) {
                propagate(connection);
            }
        }
    }

    // The target of the link takes the schema the link carries, if it takes schemas, and passes it on.
    static void propagate(IConnection connection) {
        Node target = (Node) connection.getTarget();
        if (target.isTakeSchema()) {
            target.getMetadataList().get(0).setListColumns(connection.getMetadataTable().clone().getListColumns());
            for (IConnection next : target.getOutgoingConnections()) {
                propagate(next);
            }
        }
    }
}
