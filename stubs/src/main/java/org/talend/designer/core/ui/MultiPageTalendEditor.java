// Stand-in for the host studio: the job editor; saving a dirty job stores it in its item.
package org.talend.designer.core.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorPart;
import org.talend.designer.core.ui.editor.ProcessEditorInput;
import org.talend.designer.core.ui.editor.TalendEditor;

public class MultiPageTalendEditor implements IEditorPart {

    private final ProcessEditorInput input;

    private final TalendEditor designerEditor;

    public MultiPageTalendEditor(ProcessEditorInput input) {
        this.input = input;
        this.designerEditor = new TalendEditor(input.getLoadedProcess());
    }

    public TalendEditor getDesignerEditor() {
        return designerEditor;
    }

    public void doSave(IProgressMonitor monitor) {
        if (designerEditor.isDirty()) {
            input.saveProcess(monitor, null);
            designerEditor.setDirty(false);
        }
    }
}
