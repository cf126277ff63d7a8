// Stand-in for the host studio: runs the job of the active editor; the stand-in has no job engine and only logs the job.
package org.talend.designer.runprocess.ui.actions;

import org.apache.log4j.Logger;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.talend.designer.core.ui.MultiPageTalendEditor;
import org.talend.designer.core.ui.editor.process.Process;

public class RunProcessAction {

    public void run() {
        IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        if (editor instanceof MultiPageTalendEditor) {
            Process process = ((MultiPageTalendEditor) editor).getDesignerEditor().getProcess();
            Logger.getLogger(RunProcessAction.class).info("Run job " + process.getProperty().getLabel() + " ("
                    + process.getGraphicalNodes().size() + " components)");
        }
    }
}
