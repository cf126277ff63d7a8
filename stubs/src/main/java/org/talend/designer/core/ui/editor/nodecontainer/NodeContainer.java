// Stand-in for the host studio: the graphical holder of a node.
package org.talend.designer.core.ui.editor.nodecontainer;

import org.talend.designer.core.ui.editor.nodes.Node;

public class NodeContainer {

    private final Node node;

    public NodeContainer(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }
}
