/*
 * Dialog that picks a repository category from the given categories and records whether the source
 * is the repository. Both choices are stored in fields by widget listeners and read through
 * getters after the dialog closes. The combo lists category names, and a selection is matched back
 * to an enum constant.
 */
package org.talend.datacleansing.core.ui.jobs.dynamic.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.talend.core.model.param.ERepositoryCategoryType;
import org.talend.datacleansing.core.ui.i18n.Messages;

public class TypeSelectDialog extends StatusDialog {

    private List<ERepositoryCategoryType> categories = new ArrayList<ERepositoryCategoryType>();

    private Button btnSource;

    private Combo categoryCombo;

    private boolean isRepository;

    private ERepositoryCategoryType selectCategory;

    /**
     * The first given category is preselected and the repository flag starts true, so both getters
     * return values even when the user changes nothing.
     */
    public TypeSelectDialog(Shell parent, ERepositoryCategoryType... categories) {
        super(parent);
        if (categories != null) {
            this.categories = Arrays.asList(categories);
            this.selectCategory = categories[0];
            this.isRepository = true;
        }
        this.setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX | SWT.CLOSE);
    }

    @Override
    protected void configureShell(Shell shell) {
        shell.setText(Messages.getString("TypeSelectDialog_TypeDialog")); //$NON-NLS-1$
        shell.setSize(450, 200);
        super.configureShell(shell);
    };

    protected Control createDialogArea(Composite parent) {
        Composite topComp = new Composite(parent, SWT.NONE);
        topComp.setLayout(new GridLayout());
        topComp.setLayoutData(new GridData(GridData.FILL_BOTH));

        Composite typeComp = new Composite(topComp, SWT.NONE);
        typeComp.setLayout(new GridLayout(2, false));
        typeComp.setLayoutData(new GridData(GridData.FILL_BOTH));

        Label categoryLabel = new Label(typeComp, SWT.NONE);
        categoryLabel.setText(Messages.getString("TypeSelectDialog_TypeList")); //$NON-NLS-1$
        categoryCombo = new Combo(typeComp, SWT.BORDER | SWT.READ_ONLY);
        categoryCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        for (ERepositoryCategoryType category : categories) {
            categoryCombo.add(category.getName());
        }
        // The combo shows the first category, which matches the preselected selectCategory.
        categoryCombo.setText(categoryCombo.getItem(0));
        btnSource = new Button(topComp, SWT.CHECK);
        // The box starts checked, which matches the isRepository = true set in the constructor.
        btnSource.setSelection(true);
        btnSource.setText(Messages.getString("TypeSelectDialog_TypeDesc")); //$NON-NLS-1$
        addlisteners();
        return topComp;
    }

    /**
     * 
     * add listeners to all type of widgets.
     */
    private void addlisteners() {
        btnSource.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // The flag follows the checkbox each time it is toggled.
                isRepository = btnSource.getSelection();
            }
        });
        categoryCombo.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                String typeName = categoryCombo.getText();
                // A name with no matching constant leaves selectCategory null.
                selectCategory = getCategoryByName(typeName);
            }
        });

    }

    /**
     * Compares against each constant's enum name across all ERepositoryCategoryType values, not
     * only the given ones; it returns the first match or null.
     */
    private ERepositoryCategoryType getCategoryByName(String name) {
        for (ERepositoryCategoryType type : ERepositoryCategoryType.values()) {
            if (StringUtils.equals(name, type.name())) {
                return type;
            }
        }
        return null;
    }

    public ERepositoryCategoryType getCategoryType() {
        return selectCategory;
    }

    public boolean isFromRepository() {
        return this.isRepository;
    }

}
