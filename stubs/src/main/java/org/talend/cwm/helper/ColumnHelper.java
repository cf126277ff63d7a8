// Stand-in for the host studio: the table holding a column.
package org.talend.cwm.helper;

import org.talend.core.model.metadata.builder.connection.MetadataTable;
import org.talend.cwm.relational.TdColumn;

import orgomg.cwm.resource.relational.ColumnSet;

public final class ColumnHelper {

    private ColumnHelper() {
    }

    public static ColumnSet getColumnOwnerAsColumnSet(TdColumn column) {
        return ModelHelper.parent(column, ColumnSet.class);
    }

    public static MetadataTable getColumnOwnerAsMetadataTable(TdColumn column) {
        return ModelHelper.parent(column, MetadataTable.class);
    }
}
