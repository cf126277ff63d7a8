/*
 * Base wizard for one dynamic job step: it holds the shared job builder, the step and an optional
 * cheat sheet id. Its single page comes from the subclass's createPage, and subclasses can open
 * the cheat sheet after the current UI event.
 */
package org.talend.datacleansing.core.ui.jobs.dynamic.ui;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.cheatsheets.OpenCheatSheetAction;
import org.talend.datacleansing.core.ui.jobs.dynamic.ADynamicJobAction;
import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicJobBuilder;

public abstract class ADynamicJobWizard extends Wizard {
    
    private DynamicJobBuilder builder;
    
    private ADynamicJobAction.EDynamicJobStep step;

    private String cheatSheetId;
    
    public ADynamicJobWizard(DynamicJobBuilder builder, ADynamicJobAction.EDynamicJobStep step, String cheatSheetId) {
        this.builder = builder;
        this.step = step;
        this.cheatSheetId = cheatSheetId;
    }

    @Override
    public void addPages() {
        // A null page is allowed; the wizard then opens with no pages.
        IWizardPage page = createPage();
        if (page != null) {
            addPage(page);
        }
    }
    
    protected abstract IWizardPage createPage();
    
    public DynamicJobBuilder getBuilder() {
        return builder;
    }
    
    public ADynamicJobAction.EDynamicJobStep getStep() {
        return step;
    }
    
    protected void openCheatSheetView() {
        // Display.getCurrent() only returns a display on the UI thread, so this must be called
        // there; asyncExec runs the cheat sheet after the current event completes.
        Display.getCurrent().asyncExec(new Runnable() {
            
            @Override
            public void run() {
                if (cheatSheetId != null) {
                    new OpenCheatSheetAction(cheatSheetId).run();
                }
            }
        });        
    }
}
