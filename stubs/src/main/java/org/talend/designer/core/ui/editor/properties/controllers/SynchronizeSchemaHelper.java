// Stand-in for the host studio: a command giving a node the schema it receives plus its component's own columns.
package org.talend.designer.core.ui.editor.properties.controllers;

import org.eclipse.gef.commands.Command;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.IElementParameter;
import org.talend.designer.core.model.components.EmfComponent;
import org.talend.designer.core.ui.editor.cmd.ChangeMetadataCommand;
import org.talend.designer.core.ui.editor.nodes.Node;

public final class SynchronizeSchemaHelper {

    private SynchronizeSchemaHelper() {
    }

    public static Command createCommand(Node node, IElementParameter param) {
        IMetadataTable table = node.getIncomingConnections().get(0).getMetadataTable().clone();
        table.getListColumns().addAll(((EmfComponent) node.getComponent()).createColumns());
        return new ChangeMetadataCommand(node, param, null, table);
    }
}
