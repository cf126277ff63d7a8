// Stand-in for the host studio: the TDQBusinessRuleItem model object (EMF).
package org.talend.dataquality.properties;

import org.talend.commons.emf.HostModel;
import org.talend.core.model.properties.Item;
import org.talend.dataquality.indicators.definition.IndicatorDefinition;

public interface TDQBusinessRuleItem extends Item {

    class Impl extends HostModel.HostObject implements TDQBusinessRuleItem {
    }

    default IndicatorDefinition getDqrule() {
        return (IndicatorDefinition) HostModel.get(this, "dqrule");
    }

    default void setDqrule(IndicatorDefinition value) {
        HostModel.set(this, "dqrule", value);
    }
}
