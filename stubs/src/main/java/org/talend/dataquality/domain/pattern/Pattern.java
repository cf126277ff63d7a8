// Stand-in for the host studio: the Pattern model object (EMF).
package org.talend.dataquality.domain.pattern;

import org.eclipse.emf.common.util.EList;
import org.talend.commons.emf.HostModel;
import orgomg.cwm.objectmodel.core.ModelElement;

public interface Pattern extends ModelElement {

    class Impl extends HostModel.HostObject implements Pattern {
    }

    default EList<PatternComponent> getComponents() {
        return HostModel.list(this, "components");
    }
}
