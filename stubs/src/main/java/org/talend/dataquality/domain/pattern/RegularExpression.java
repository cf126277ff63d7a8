// Stand-in for the host studio: the RegularExpression model object (EMF).
package org.talend.dataquality.domain.pattern;

import org.talend.commons.emf.HostModel;
import orgomg.cwm.objectmodel.core.Expression;

public interface RegularExpression extends PatternComponent {

    class Impl extends HostModel.HostObject implements RegularExpression {
    }

    default Expression getExpression() {
        return (Expression) HostModel.get(this, "expression");
    }

    default void setExpression(Expression value) {
        HostModel.set(this, "expression", value);
    }
}
