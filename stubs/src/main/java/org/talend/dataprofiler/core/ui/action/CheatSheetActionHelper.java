// Stand-in for the host studio: cheat sheet steps may always run.
package org.talend.dataprofiler.core.ui.action;

public final class CheatSheetActionHelper {

    private CheatSheetActionHelper() {
    }

    public static boolean canRun() {
        return true;
    }
}
