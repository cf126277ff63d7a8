/*
 * Supplies the single wizard page for one match-job step and completes that step on finish.
 * createPage maps STEP_3 to STEP_8 to their pages and stores the page in a field, which
 * performFinish later uses. Steps 6 to 8 are output pages that write their settings through
 * doFinish, and STEP_8 also builds the whole job and opens the cheat sheet view.
 */
package org.talend.datacleansing.core.ui.actions.match;

import org.eclipse.jface.wizard.IWizardPage;
import org.talend.datacleansing.core.ui.actions.match.pages.ChooseBlockingFiledPage;
import org.talend.datacleansing.core.ui.actions.match.pages.ChooseMatchingFiledPage;
import org.talend.datacleansing.core.ui.actions.match.pages.ExactOutputPage;
import org.talend.datacleansing.core.ui.actions.match.pages.MatchingThresholdsPage;
import org.talend.datacleansing.core.ui.actions.match.pages.PossibleOutputPage;
import org.talend.datacleansing.core.ui.actions.match.pages.UnmatchedOutputPage;
import org.talend.datacleansing.core.ui.jobs.dynamic.ADynamicJobAction;
import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicJobBuilder;
import org.talend.datacleansing.core.ui.jobs.dynamic.ui.ADynamicJobWizard;
import org.talend.datacleansing.core.ui.jobs.dynamic.ui.AOutputPropertyPage;

public class MatchDataWziard extends ADynamicJobWizard {

    /**
     * Set by createPage; stays null for steps without a page, so performFinish relies on
     * createPage having run first.
     */
    private IWizardPage page = null;

    /**
     * MatchDataWziard constructor.
     * 
     * @param builder
     * @param step
     * @param cheatSheetId
     */
    public MatchDataWziard(DynamicJobBuilder builder, ADynamicJobAction.EDynamicJobStep step, String cheatSheetId) {
        super(builder, step, cheatSheetId);
    }

    @Override
    protected IWizardPage createPage() {

        switch (getStep()) {
        case STEP_3:
            page = new ChooseMatchingFiledPage(getBuilder());
            break;
        case STEP_4:
            page = new ChooseBlockingFiledPage(getBuilder());
            break;
        case STEP_5:
            page = new MatchingThresholdsPage(getBuilder());
            break;
        case STEP_6:
            page = new ExactOutputPage(getBuilder());
            break;
        case STEP_7:
            page = new PossibleOutputPage(getBuilder());
            break;
        case STEP_8:
            page = new UnmatchedOutputPage(getBuilder());
            break;

        default:
            break;
        }
        return page;
    }

    @Override
    public boolean performFinish() {
        try {
            switch (getStep()) {
            case STEP_6:
            case STEP_7:
            case STEP_8:
                ((AOutputPropertyPage) page).doFinish();
                break;

            default:
                break;
            }
            // The job is built only at the last step, once every earlier page has finished writing
            // into the shared builder.
            if (getStep() == ADynamicJobAction.EDynamicJobStep.STEP_8) {
                // finish all page,then do job.
                getBuilder().build();
                openCheatSheetView();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning false after an exception keeps the JFace wizard dialog open instead of
            // closing it.
            return false;
        }

    }

}
