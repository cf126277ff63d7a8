// Stand-in for the host studio: the tGenKey key configuration window: the node's properties in a dialog.
package org.talend.designer.component.preview.dq;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.talend.core.model.process.EComponentCategory;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.views.properties.MultipleThreadDynamicComposite;

public class TGenkeyViewProfileAction {

    private Node node;

    private String title;

    public void setGraphicalNode(Node node) {
        this.node = node;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void run() {
        new Dialog((Shell) null) {

            @Override
            protected void configureShell(Shell shell) {
                super.configureShell(shell);
                shell.setText(title);
            }

            @Override
            protected Control createDialogArea(Composite parent) {
                Composite area = (Composite) super.createDialogArea(parent);
                new MultipleThreadDynamicComposite(area, SWT.NONE, EComponentCategory.BASIC, node, false);
                return area;
            }
        }.open();
    }
}
