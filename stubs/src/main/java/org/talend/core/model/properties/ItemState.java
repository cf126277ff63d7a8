// Stand-in for the host studio: the ItemState model object (EMF).
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface ItemState extends EObject {

    class Impl extends HostModel.HostObject implements ItemState {
    }

    default String getPath() {
        return (String) HostModel.get(this, "path");
    }

    default void setPath(String value) {
        HostModel.set(this, "path", value);
    }
}
