// Stand-in for the host studio: opens the data of an external component (such as tMap); not done by the stand-in yet.
package org.talend.designer.core.model.components;

import org.talend.core.model.process.IExternalNode;
import org.talend.designer.core.ui.editor.nodes.Node;

public final class ExternalUtilities {

    private ExternalUtilities() {
    }

    public static IExternalNode getExternalNodeReadyToOpen(Node node) {
        return null;
    }
}
