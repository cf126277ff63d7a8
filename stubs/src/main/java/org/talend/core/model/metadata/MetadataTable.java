// Stand-in for the host studio: a job schema; clone() copies the columns too.
package org.talend.core.model.metadata;

import java.util.ArrayList;
import java.util.List;

public class MetadataTable implements IMetadataTable {

    private String tableName;

    private String attachedConnector;

    private String dbms;

    private List<IMetadataColumn> listColumns = new ArrayList<IMetadataColumn>();

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String name) {
        this.tableName = name;
    }

    public String getAttachedConnector() {
        return attachedConnector;
    }

    public void setAttachedConnector(String connector) {
        this.attachedConnector = connector;
    }

    public List<IMetadataColumn> getListColumns() {
        return listColumns;
    }

    public void setListColumns(List<IMetadataColumn> columns) {
        this.listColumns = columns;
    }

    public IMetadataColumn getColumn(String label) {
        for (IMetadataColumn column : listColumns) {
            if (column.getLabel().equals(label)) {
                return column;
            }
        }
        return null;
    }

    public void setDbms(String dbms) {
        this.dbms = dbms;
    }

    @Override
    public IMetadataTable clone() {
        MetadataTable copy = new MetadataTable();
        copy.tableName = tableName;
        copy.attachedConnector = attachedConnector;
        copy.dbms = dbms;
        for (IMetadataColumn column : listColumns) {
            copy.listColumns.add(column.clone());
        }
        return copy;
    }

    /**
     * Ignores withCustoms and copies every column; the host studio leaves out custom columns when
     * it is false.
     */
    public IMetadataTable clone(boolean withCustoms) {
        return clone();
    }
}
