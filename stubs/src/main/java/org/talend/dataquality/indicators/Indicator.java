// Stand-in for the host studio: the Indicator model object (EMF).
package org.talend.dataquality.indicators;

import org.talend.commons.emf.HostModel;
import org.talend.dataquality.indicators.definition.IndicatorDefinition;
import orgomg.cwm.objectmodel.core.ModelElement;

public interface Indicator extends ModelElement {

    class Impl extends HostModel.HostObject implements Indicator {
    }

    default ModelElement getAnalyzedElement() {
        return (ModelElement) HostModel.get(this, "analyzedElement");
    }

    default void setAnalyzedElement(ModelElement value) {
        HostModel.set(this, "analyzedElement", value);
    }

    default IndicatorDefinition getIndicatorDefinition() {
        return (IndicatorDefinition) HostModel.get(this, "indicatorDefinition");
    }

    default void setIndicatorDefinition(IndicatorDefinition value) {
        HostModel.set(this, "indicatorDefinition", value);
    }
}
