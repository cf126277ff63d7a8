// Stand-in for the host studio: converts metadata model objects into job metadata.
package org.talend.core.model.metadata.builder;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.connection.MetadataColumn;
import org.talend.core.model.metadata.builder.connection.MetadataTable;
import org.talend.core.model.metadata.types.JavaTypesManager;

public final class ConvertionHelper {

    private ConvertionHelper() {
    }

    public static IMetadataConnection convert(DatabaseConnection connection) {
        IMetadataConnection result = new MetadataConnection();
        result.setDbType(connection.getDatabaseType());
        result.setDbVersionString(connection.getDbVersionString());
        result.setServerName(connection.getServerName());
        result.setPort(connection.getPort());
        result.setUsername(connection.getUsername());
        result.setPassword(connection.getRawPassword());
        result.setDatabase(connection.getSID());
        result.setSchema(connection.getUiSchema());
        result.setUrl(connection.getURL());
        result.setDriverClass(connection.getDriverClass());
        result.setDriverJarPath(connection.getDriverJarPath());
        result.setContentModel(connection.isContextMode());
        result.setContextId(connection.getContextId());
        result.setCurrentConnection(EcoreUtil.copy(connection));
        return result;
    }

    public static IMetadataTable convert(MetadataTable table) {
        IMetadataTable result = new org.talend.core.model.metadata.MetadataTable();
        result.setTableName(table.getLabel() != null ? table.getLabel() : table.getName());
        for (MetadataColumn column : table.getColumns()) {
            IMetadataColumn c = new org.talend.core.model.metadata.MetadataColumn();
            String name = column.getName() != null ? column.getName() : column.getLabel();
            c.setLabel(column.getLabel() != null ? column.getLabel() : name);
            c.setOriginalDbColumnName(name);
            c.setTalendType(column.getTalendType() != null ? column.getTalendType() : JavaTypesManager.STRING.getId());
            c.setType(column.getSourceType());
            c.setNullable(column.isNullable());
            c.setLength(column.getLength());
            c.setPrecision(column.getPrecision());
            result.getListColumns().add(c);
        }
        return result;
    }
}
