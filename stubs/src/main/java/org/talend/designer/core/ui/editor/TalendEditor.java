// Stand-in for the host studio: the job designer page of a job editor.
package org.talend.designer.core.ui.editor;

import org.eclipse.gef.commands.CommandStack;
import org.talend.designer.core.ui.editor.process.Process;

public class TalendEditor {

    private final Process process;

    private final CommandStack commandStack = new CommandStack();

    private boolean dirty;

    public TalendEditor(Process process) {
        this.process = process;
    }

    public Process getProcess() {
        return process;
    }

    public CommandStack getCommandStack() {
        return commandStack;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
