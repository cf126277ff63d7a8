// Stand-in for the host studio: the ElementValueType model object (EMF).
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface ElementValueType extends EObject {

    class Impl extends HostModel.HostObject implements ElementValueType {
    }

    default String getElementRef() {
        return (String) HostModel.get(this, "elementRef");
    }

    default void setElementRef(String value) {
        HostModel.set(this, "elementRef", value);
    }

    default String getValue() {
        return (String) HostModel.get(this, "value");
    }

    default void setValue(String value) {
        HostModel.set(this, "value", value);
    }
}
