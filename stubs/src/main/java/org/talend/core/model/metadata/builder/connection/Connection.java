// Stand-in for the host studio: the Connection model object (EMF).
package org.talend.core.model.metadata.builder.connection;

import org.talend.commons.emf.HostModel;
import orgomg.cwm.objectmodel.core.ModelElement;

public interface Connection extends ModelElement {

    class Impl extends HostModel.HostObject implements Connection {
    }

    default String getLabel() {
        return (String) HostModel.get(this, "label");
    }

    default void setLabel(String value) {
        HostModel.set(this, "label", value);
    }
}
