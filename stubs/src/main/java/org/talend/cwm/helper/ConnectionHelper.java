// Stand-in for the host studio: the connection holding a table, and adding packages to a connection.
package org.talend.cwm.helper;

import java.util.Collection;

import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.connection.MetadataTable;

import orgomg.cwm.objectmodel.core.Package;
import orgomg.cwm.resource.relational.ColumnSet;

public final class ConnectionHelper {

    private ConnectionHelper() {
    }

    public static Connection getDataProvider(ColumnSet columnSet) {
        return ModelHelper.up(columnSet, Connection.class);
    }

    public static Connection getTdDataProvider(MetadataTable table) {
        return ModelHelper.up(table, Connection.class);
    }

    public static void addPackages(Collection<Package> packages, DatabaseConnection connection) {
        if (connection != null) {
            connection.getDataPackage().addAll(packages);
        }
    }
}
