// Stand-in for the host studio: the MetadataTable model object (EMF).
package org.talend.core.model.metadata.builder.connection;

import org.eclipse.emf.common.util.EList;
import org.talend.commons.emf.HostModel;
import orgomg.cwm.objectmodel.core.ModelElement;

public interface MetadataTable extends ModelElement {

    class Impl extends HostModel.HostObject implements MetadataTable {
    }

    // A table retrieved from a database is labelled by its name unless given another label.
    default String getLabel() {
        String label = (String) HostModel.get(this, "label");
        return label != null ? label : getName();
    }

    default void setLabel(String value) {
        HostModel.set(this, "label", value);
    }

    default EList<MetadataColumn> getColumns() {
        return HostModel.list(this, "columns");
    }
}
