// Stand-in for the host studio: the ContextType model object (EMF).
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface ContextType extends EObject {

    class Impl extends HostModel.HostObject implements ContextType {
    }

    default String getName() {
        return (String) HostModel.get(this, "name");
    }

    default void setName(String value) {
        HostModel.set(this, "name", value);
    }

    default EList<ContextParameterType> getContextParameter() {
        return HostModel.list(this, "contextParameter");
    }
}
