// Stand-in for the host studio: the Catalog model object (EMF).
package orgomg.cwm.resource.relational;

import org.talend.commons.emf.HostModel;
import orgomg.cwm.objectmodel.core.Package;

public interface Catalog extends Package {

    class Impl extends HostModel.HostObject implements Catalog {
    }
}
