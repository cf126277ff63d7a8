// Stand-in for the host studio: the TdTable model object (EMF).
package org.talend.cwm.relational;

import org.talend.commons.emf.HostModel;
import org.talend.core.model.metadata.builder.connection.MetadataTable;
import orgomg.cwm.resource.relational.ColumnSet;

public interface TdTable extends MetadataTable, ColumnSet {

    class Impl extends HostModel.HostObject implements TdTable {
    }
}
