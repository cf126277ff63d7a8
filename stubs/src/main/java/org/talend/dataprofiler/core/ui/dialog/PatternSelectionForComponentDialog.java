// Stand-in for the host studio: a dialog listing the workspace's patterns; OK gives the selected one.
package org.talend.dataprofiler.core.ui.dialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.talend.dataquality.domain.pattern.Pattern;
import org.talend.dataquality.properties.TDQPatternItem;
import org.talend.dq.helper.resourcehelper.PatternResourceFileHelper;
import org.talend.dq.nodes.PatternRepNode;

public class PatternSelectionForComponentDialog extends Dialog {

    private final List<PatternRepNode> nodes = new ArrayList<>();

    private org.eclipse.swt.widgets.List list;

    private Object firstResult;

    public PatternSelectionForComponentDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Select a pattern");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        list = new org.eclipse.swt.widgets.List(area, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        list.setLayoutData(new GridData(GridData.FILL_BOTH));
        PatternResourceFileHelper helper = PatternResourceFileHelper.getInstance();
        for (Pattern pattern : helper.getAllElement(helper.getTypedFolder(null))) {
            PatternRepNode node = new PatternRepNode((TDQPatternItem) pattern.eContainer());
            nodes.add(node);
            list.add(node.getRepositoryPath() + "/" + node.getLabel());
        }
        return area;
    }

    @Override
    protected void okPressed() {
        int index = list.getSelectionIndex();
        firstResult = index < 0 ? null : nodes.get(index);
        super.okPressed();
    }

    public Object getFirstResult() {
        return firstResult;
    }
}
