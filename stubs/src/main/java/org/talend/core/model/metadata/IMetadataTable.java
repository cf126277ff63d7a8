// Stand-in for the host studio: a job schema, the columns a node sends on one connector.
package org.talend.core.model.metadata;

import java.util.List;

public interface IMetadataTable {

    String getTableName();

    void setTableName(String name);

    String getAttachedConnector();

    void setAttachedConnector(String connector);

    List<IMetadataColumn> getListColumns();

    void setListColumns(List<IMetadataColumn> columns);

    IMetadataColumn getColumn(String label);

    void setDbms(String dbms);

    IMetadataTable clone();

    IMetadataTable clone(boolean withCustoms);
}
