// Stand-in for the host studio: a workbench of one window whose page opens job editors; SWT's default display.
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.talend.designer.core.ui.MultiPageTalendEditor;
import org.talend.designer.core.ui.editor.ProcessEditorInput;

public final class PlatformUI {

    private static final IWorkbenchPage PAGE = new IWorkbenchPage() {

        private IEditorPart activeEditor;

        public IEditorPart openEditor(IEditorInput input, String editorId, boolean activate) throws PartInitException {
            // The editorId and activate flag are ignored here, and only a ProcessEditorInput
            // opens, whereas Eclipse picks the editor by its id.
            if (!(input instanceof ProcessEditorInput)) {
                throw new PartInitException("No editor " + editorId + " for " + input);
            }
            activeEditor = new MultiPageTalendEditor((ProcessEditorInput) input);
            return activeEditor;
        }

        public IEditorPart getActiveEditor() {
            return activeEditor;
        }
    };

    private static final IWorkbench WORKBENCH = new IWorkbench() {

        public IWorkbenchWindow getActiveWorkbenchWindow() {
            return new IWorkbenchWindow() {

                public IWorkbenchPage getActivePage() {
                    return PAGE;
                }

                public Shell getShell() {
                    return getDisplay().getActiveShell();
                }
            };
        }

        public Display getDisplay() {
            return Display.getDefault();
        }
    };

    private PlatformUI() {
    }

    public static IWorkbench getWorkbench() {
        return WORKBENCH;
    }
}
