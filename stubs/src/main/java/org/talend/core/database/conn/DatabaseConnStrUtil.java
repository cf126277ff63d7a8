// Stand-in for the host studio: builds the JDBC URL of a database connection.
package org.talend.core.database.conn;

import org.talend.core.database.EDatabaseTypeName;

public final class DatabaseConnStrUtil {

    private DatabaseConnStrUtil() {
    }

    public static String getURLString(String dbType, String dbVersion, String host, String login, String password,
            String port, String sid, String filename, String datasource, String... rest) {
        // Other types, General JDBC too, get a MySQL URL here; the host studio fills a template
        // per type.
        switch (EDatabaseTypeName.getTypeFromDisplayName(dbType)) {
        case PSQL:
            return "jdbc:postgresql://" + host + ":" + port + "/" + sid;
        case ORACLEFORSID:
        case ORACLE_OCI:
            return "jdbc:oracle:thin:@" + host + ":" + port + ":" + sid;
        case ORACLESN:
            return "jdbc:oracle:thin:@//" + host + ":" + port + "/" + sid;
        case MSSQL:
            return "jdbc:sqlserver://" + host + ":" + port + ";databaseName=" + sid;
        default:
            return "jdbc:mysql://" + host + ":" + port + "/" + sid;
        }
    }
}
