// Stand-in for the host studio: a note of a job; it has no location until one is set.
package org.talend.designer.core.ui.editor.notes;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.talend.core.model.process.IElementParameter;
import org.talend.designer.core.model.components.ElementParameter;

public class Note {

    private final ElementParameter font = new ElementParameter(null);

    private String text;

    private Point location;

    private Dimension size;

    public Note() {
        font.setName("NOTE_FONT");
    }

    public IElementParameter getElementParameter(String name) {
        // Only NOTE_FONT exists here and other names give null; the studio's note holds more
        // parameters.
        return font.getName().equals(name) ? font : null;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public void setSize(Dimension size) {
        this.size = size;
    }
}
