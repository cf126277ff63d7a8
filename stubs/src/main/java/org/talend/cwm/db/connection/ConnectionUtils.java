// Stand-in for the host studio: the generic (TCOMP) JDBC connections are of type "JDBC".
package org.talend.cwm.db.connection;

public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    public static boolean isTcompJdbc(String dbType) {
        return "JDBC".equals(dbType);
    }
}
