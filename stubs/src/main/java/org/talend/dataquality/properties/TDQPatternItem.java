// Stand-in for the host studio: the TDQPatternItem model object (EMF).
package org.talend.dataquality.properties;

import org.talend.commons.emf.HostModel;
import org.talend.core.model.properties.Item;
import org.talend.dataquality.domain.pattern.Pattern;

public interface TDQPatternItem extends Item {

    class Impl extends HostModel.HostObject implements TDQPatternItem {
    }

    default Pattern getPattern() {
        return (Pattern) HostModel.get(this, "pattern");
    }

    default void setPattern(Pattern value) {
        HostModel.set(this, "pattern", value);
    }
}
