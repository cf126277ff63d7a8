// Stand-in for the host studio: the ModelElement model object (EMF).
package orgomg.cwm.objectmodel.core;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface ModelElement extends EObject {

    class Impl extends HostModel.HostObject implements ModelElement {
    }

    default String getName() {
        return (String) HostModel.get(this, "name");
    }

    default void setName(String value) {
        HostModel.set(this, "name", value);
    }
}
