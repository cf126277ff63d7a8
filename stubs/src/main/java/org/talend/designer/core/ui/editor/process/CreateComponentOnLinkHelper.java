// Stand-in for the host studio: the arguments of the link made when a node is dropped on a link.
package org.talend.designer.core.ui.editor.process;

import java.util.ArrayList;
import java.util.List;

import org.talend.designer.core.ui.editor.connections.Connection;
import org.talend.designer.core.ui.editor.nodes.Node;

public final class CreateComponentOnLinkHelper {

    private CreateComponentOnLinkHelper() {
    }

    public static List<Object> getTargetArgs(Connection connection, Node node) {
        List<Object> args = new ArrayList<Object>();
        args.add(node.getMetadataList().get(0).getTableName());
        args.add(connection.getName() + "_" + node.getUniqueName());
        args.add(null);
        return args;
    }
}
