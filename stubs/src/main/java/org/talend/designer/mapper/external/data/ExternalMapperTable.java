// Stand-in for the host studio: a tMap table: its entries.
package org.talend.designer.mapper.external.data;

import java.util.ArrayList;
import java.util.List;

public class ExternalMapperTable {

    private List<ExternalMapperTableEntry> metadataTableEntries = new ArrayList<ExternalMapperTableEntry>();

    public List<ExternalMapperTableEntry> getMetadataTableEntries() {
        return metadataTableEntries;
    }

    public void setMetadataTableEntries(List<ExternalMapperTableEntry> entries) {
        this.metadataTableEntries = entries;
    }
}
