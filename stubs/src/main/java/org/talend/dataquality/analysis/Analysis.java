// Stand-in for the host studio: the Analysis model object (EMF).
package org.talend.dataquality.analysis;

import org.talend.commons.emf.HostModel;
import orgomg.cwm.objectmodel.core.ModelElement;

public interface Analysis extends ModelElement {

    class Impl extends HostModel.HostObject implements Analysis {
    }
}
