// Stand-in for the host studio: the Schema model object (EMF).
package orgomg.cwm.resource.relational;

import org.talend.commons.emf.HostModel;
import orgomg.cwm.objectmodel.core.Package;

public interface Schema extends Package {

    class Impl extends HostModel.HostObject implements Schema {
    }
}
