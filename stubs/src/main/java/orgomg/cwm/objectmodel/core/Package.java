// Stand-in for the host studio: the Package model object (EMF).
package orgomg.cwm.objectmodel.core;

import org.talend.commons.emf.HostModel;

public interface Package extends ModelElement {

    class Impl extends HostModel.HostObject implements Package {
    }
}
