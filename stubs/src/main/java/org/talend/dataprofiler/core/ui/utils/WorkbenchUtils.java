// Stand-in for the host studio: the stand-in workbench has a single perspective.
package org.talend.dataprofiler.core.ui.utils;

public final class WorkbenchUtils {

    private WorkbenchUtils() {
    }

    public static void changePerspective(String perspectiveId) {
    }
}
