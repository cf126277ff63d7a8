// Stand-in for the host studio: the ColumnSet model object (EMF).
package orgomg.cwm.resource.relational;

import org.talend.commons.emf.HostModel;
import orgomg.cwm.objectmodel.core.ModelElement;

public interface ColumnSet extends ModelElement {

    class Impl extends HostModel.HostObject implements ColumnSet {
    }
}
