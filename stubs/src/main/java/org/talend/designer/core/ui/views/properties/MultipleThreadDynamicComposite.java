// Stand-in for the host studio: the property sheet of a node; not drawn by the stand-in yet.
package org.talend.designer.core.ui.views.properties;

import org.eclipse.swt.widgets.Composite;
import org.talend.core.model.process.EComponentCategory;
import org.talend.designer.core.ui.editor.nodes.Node;

public class MultipleThreadDynamicComposite extends Composite {

    public MultipleThreadDynamicComposite(Composite parent, int style, EComponentCategory section, Node element,
            boolean isCompactView) {
        super(parent, style);
    }
}
