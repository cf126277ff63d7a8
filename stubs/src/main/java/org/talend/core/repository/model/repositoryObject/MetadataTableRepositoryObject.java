// Stand-in for the host studio: a metadata table shown in the repository tree.
package org.talend.core.repository.model.repositoryObject;

import org.talend.core.model.metadata.builder.connection.MetadataTable;
import org.talend.core.model.properties.Property;
import org.talend.core.model.repository.IRepositoryViewObject;

public class MetadataTableRepositoryObject implements IRepositoryViewObject {

    private final Property property;

    private final MetadataTable table;

    public MetadataTableRepositoryObject(Property property, MetadataTable table) {
        this.property = property;
        this.table = table;
    }

    public Property getProperty() {
        return property;
    }

    public String getLabel() {
        return table.getLabel();
    }

    public MetadataTable getTable() {
        return table;
    }
}
