// Stand-in for the host studio: reads the settings of a database connection.
package org.talend.core.model.metadata.builder.database;

import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;

public final class JavaSqlFactory {

    private JavaSqlFactory() {
    }

    public static String getServerName(Connection connection) {
        return ((DatabaseConnection) connection).getServerName();
    }

    public static String getUsername(Connection connection) {
        return ((DatabaseConnection) connection).getUsername();
    }

    public static String getPassword(Connection connection) {
        return ((DatabaseConnection) connection).getRawPassword();
    }

    public static String getPort(Connection connection) {
        return ((DatabaseConnection) connection).getPort();
    }

    public static String getSID(Connection connection) {
        return ((DatabaseConnection) connection).getSID();
    }
}
