// Stand-in for the host studio: the ContextParameterType model object (EMF).
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface ContextParameterType extends EObject {

    class Impl extends HostModel.HostObject implements ContextParameterType {
    }

    default String getName() {
        return (String) HostModel.get(this, "name");
    }

    default void setName(String value) {
        HostModel.set(this, "name", value);
    }

    default String getValue() {
        return (String) HostModel.get(this, "value");
    }

    default void setValue(String value) {
        HostModel.set(this, "value", value);
    }
}
