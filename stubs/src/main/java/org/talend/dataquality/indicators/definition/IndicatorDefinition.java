// Stand-in for the host studio: the IndicatorDefinition model object (EMF).
package org.talend.dataquality.indicators.definition;

import org.talend.commons.emf.HostModel;
import orgomg.cwm.objectmodel.core.ModelElement;

public interface IndicatorDefinition extends ModelElement {

    class Impl extends HostModel.HostObject implements IndicatorDefinition {
    }
}
