// Stand-in for the host studio: adds a note to a job at a location.
package org.talend.designer.core.ui.editor.cmd;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.talend.designer.core.ui.editor.notes.Note;
import org.talend.designer.core.ui.editor.process.Process;

public class CreateNoteCommand extends Command {

    private final Process process;

    private final Note note;

    private final Point location;

    public CreateNoteCommand(Process process, Note note, Point location) {
        this.process = process;
        this.note = note;
        this.location = location;
    }

    @Override
    public void execute() {
        note.setLocation(location);
        process.addNote(note);
    }
}
