// Stand-in for the host studio: opens the data of an external component (a tMap) on its node.
package org.talend.designer.core.model.components;

import org.talend.core.model.process.IExternalNode;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.mapper.MapperComponent;

public final class ExternalUtilities {

    private ExternalUtilities() {
    }

    public static IExternalNode getExternalNodeReadyToOpen(Node node) {
        return new MapperComponent(node);
    }
}
