// Stand-in for the host studio: a repository item holding its property, state and content (EMF).
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface Item extends EObject {

    class Impl extends HostModel.HostObject implements Item {
    }

    default Property getProperty() {
        return (Property) HostModel.get(this, "property");
    }

    default void setProperty(Property value) {
        HostModel.set(this, "property", value);
    }

    default ItemState getState() {
        return (ItemState) HostModel.get(this, "state");
    }

    default void setState(ItemState value) {
        HostModel.set(this, "state", value);
    }
}
