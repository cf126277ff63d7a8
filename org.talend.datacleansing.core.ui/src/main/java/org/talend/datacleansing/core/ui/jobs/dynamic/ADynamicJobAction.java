/*
 * Base for cheat-sheet actions that run one numbered step. The cheat-sheet entry point turns its
 * first parameter into a step and records the cheat sheet's id, then calls the subclass's run(),
 * which can read both through the getters. Any exception from parsing or from run() is caught and
 * reported as a false result.
 */
package org.talend.datacleansing.core.ui.jobs.dynamic;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.cheatsheets.ICheatSheetAction;
import org.eclipse.ui.cheatsheets.ICheatSheetManager;
import org.talend.dataprofiler.core.ui.action.CheatSheetActionHelper;

public abstract class ADynamicJobAction extends Action implements ICheatSheetAction {

    private EDynamicJobStep jobStep;

    private String cheatSheetId;

    public void run(String[] params, ICheatSheetManager manager) {
        if (!CheatSheetActionHelper.canRun()) {
            return;
        }
        // A null array or a null first entry makes the call do nothing, and the step and id from
        // an earlier call stay in place.
        if (params != null && params[0] != null) {
            try {
                // A non-numeric string such as "a" makes parseInt throw, which is handled below.
                // An unknown number such as 9 stores a null step without any error.
                jobStep = EDynamicJobStep.getJobStepByIndex(Integer.parseInt(params[0]));
                cheatSheetId = manager.getCheatSheetID();
                run();
            } catch (Exception e) {
                e.printStackTrace();
                // if error, set result false.
                notifyResult(false);
            }
        }
    }

    public enum EDynamicJobStep {
        STEP_1(1),
        STEP_2(2),
        STEP_3(3),
        STEP_4(4),
        STEP_5(5),
        STEP_6(6),
        STEP_7(7),
        STEP_8(8),
        /**
         * The finish step is matched by the parameter "-1".
         */
        STEP_FINISH(-1);

        private EDynamicJobStep(int index) {
            this.index = index;
        }

        private int index;

        public int getIndex() {
            return this.index;
        }

        /**
         * Linear search over the constants, returning null when no index matches.
         */
        public static EDynamicJobStep getJobStepByIndex(int index) {
            for (EDynamicJobStep step : EDynamicJobStep.values()) {
                if (step.index == index) {
                    return step;
                }
            }
            return null;
        }
    }

    public EDynamicJobStep getJobStep() {
        return jobStep;
    }

    public String getCheatSheetId() {
        return cheatSheetId;
    }

}
