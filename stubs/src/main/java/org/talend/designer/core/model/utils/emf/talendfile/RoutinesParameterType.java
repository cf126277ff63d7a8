// Stand-in for the host studio: the RoutinesParameterType model object (EMF).
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface RoutinesParameterType extends EObject {

    class Impl extends HostModel.HostObject implements RoutinesParameterType {
    }
}
