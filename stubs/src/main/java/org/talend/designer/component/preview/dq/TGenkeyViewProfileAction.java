// Stand-in for the host studio: the tGenKey key preview; the stand-in has no preview window.
package org.talend.designer.component.preview.dq;

import org.talend.designer.core.ui.editor.nodes.Node;

public class TGenkeyViewProfileAction {

    public void setGraphicalNode(Node node) {
    }

    public void setTitle(String title) {
    }

    public void run() {
    }
}
