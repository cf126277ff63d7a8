// Stand-in for the host studio: the ElementParameterType model object (EMF).
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface ElementParameterType extends EObject {

    default String getName() {
        return (String) HostModel.get(this, "name");
    }

    default void setName(String value) {
        HostModel.set(this, "name", value);
    }

    default String getField() {
        return (String) HostModel.get(this, "field");
    }

    default void setField(String value) {
        HostModel.set(this, "field", value);
    }

    default String getValue() {
        return (String) HostModel.get(this, "value");
    }

    default void setValue(String value) {
        HostModel.set(this, "value", value);
    }

    default EList<ElementValueType> getElementValue() {
        return HostModel.list(this, "elementValue");
    }
}
