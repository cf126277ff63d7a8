// Stand-in for the host studio: the NoteType model object (EMF).
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface NoteType extends EObject {

    class Impl extends HostModel.HostObject implements NoteType {
    }

    default String getText() {
        return (String) HostModel.get(this, "text");
    }

    default void setText(String value) {
        HostModel.set(this, "text", value);
    }

    default int getPosX() {
        return (Integer) HostModel.get(this, "posX");
    }

    default void setPosX(int value) {
        HostModel.set(this, "posX", value);
    }

    default int getPosY() {
        return (Integer) HostModel.get(this, "posY");
    }

    default void setPosY(int value) {
        HostModel.set(this, "posY", value);
    }
}
