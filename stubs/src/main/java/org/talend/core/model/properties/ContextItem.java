// Stand-in for the host studio: the ContextItem model object (EMF).
package org.talend.core.model.properties;

import org.eclipse.emf.common.util.EList;
import org.talend.commons.emf.HostModel;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;

public interface ContextItem extends Item {

    class Impl extends HostModel.HostObject implements ContextItem {
    }

    default EList<ContextType> getContext() {
        return HostModel.list(this, "context");
    }
}
