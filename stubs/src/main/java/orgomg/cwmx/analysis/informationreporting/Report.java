// Stand-in for the host studio: the Report model object (EMF).
package orgomg.cwmx.analysis.informationreporting;

import org.talend.commons.emf.HostModel;
import orgomg.cwm.objectmodel.core.ModelElement;

public interface Report extends ModelElement {

    class Impl extends HostModel.HostObject implements Report {
    }
}
