// Stand-in for the host studio: the ProcessItem model object (EMF).
package org.talend.core.model.properties;

import org.talend.commons.emf.HostModel;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

public interface ProcessItem extends Item {

    class Impl extends HostModel.HostObject implements ProcessItem {
    }

    default ProcessType getProcess() {
        return (ProcessType) HostModel.get(this, "process");
    }

    default void setProcess(ProcessType value) {
        HostModel.set(this, "process", value);
    }
}
