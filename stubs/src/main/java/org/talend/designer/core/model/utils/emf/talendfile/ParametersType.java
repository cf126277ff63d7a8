// Stand-in for the host studio: the ParametersType model object (EMF).
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface ParametersType extends EObject {

    class Impl extends HostModel.HostObject implements ParametersType {
    }

    default EList<RoutinesParameterType> getRoutinesParameter() {
        return HostModel.list(this, "routinesParameter");
    }
}
