// Stand-in for the host studio: an input or output table of an external component.
package org.talend.core.model.components;

import org.talend.core.model.metadata.IMetadataTable;

public class IODataComponent {

    private IMetadataTable table;

    public IMetadataTable getTable() {
        return table;
    }

    public void setTable(IMetadataTable table) {
        this.table = table;
    }
}
