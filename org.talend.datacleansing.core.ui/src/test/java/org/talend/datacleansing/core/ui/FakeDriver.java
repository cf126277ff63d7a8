/*
 * Serves JDBC metadata from the URL alone: the class registers itself when it initializes, connect
 * splits the column list from the URL, and one dynamic-proxy handler answers for the connection,
 * statement, result set and metadata, all sharing that column array.
 */
package org.talend.datacleansing.core.ui;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * A JDBC driver for URLs "jdbc:fake:<label>:<type>,...": every query answers an empty result whose columns have those
 * labels and database types.
 */
public final class FakeDriver implements Driver {

    private static final String PREFIX = "jdbc:fake:";

    static {
        // Calling url() initializes the class, so the driver is registered before DriverManager is
        // given the URL it returns.
        try {
            DriverManager.registerDriver(new FakeDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static String url(String columns) {
        return PREFIX + columns;
    }

    public Connection connect(String url, Properties info) {
        // Answering null for any other URL lets DriverManager go on to the other registered
        // drivers.
        return acceptsURL(url) ? (Connection) proxy(Connection.class, url.substring(PREFIX.length()).split(",")) : null;
    }

    private static Object proxy(Class<?> type, String[] columns) {
        // Methods are told apart by name only; any method not listed here returns null.
        return Proxy.newProxyInstance(FakeDriver.class.getClassLoader(), new Class<?>[] { type }, (p, m, args) -> {
            switch (m.getName()) {
            case "createStatement":
                return proxy(Statement.class, columns);
            case "executeQuery":
                return proxy(ResultSet.class, columns);
            case "getMetaData":
                return proxy(ResultSetMetaData.class, columns);
            case "getColumnCount":
                return columns.length;
            case "getColumnLabel":
                // Indexes are 1-based: with "id:INT,name:VARCHAR", getColumnCount is 2,
                // getColumnLabel(2) is "name" and getColumnTypeName(2) is "VARCHAR".
                return columns[(Integer) args[0] - 1].split(":")[0];
            case "getColumnTypeName":
                return columns[(Integer) args[0] - 1].split(":")[1];
            case "isNullable":
                return ResultSetMetaData.columnNullable;
            case "getScale":
            case "getPrecision":
                return 0;
            default:
                return null;
            }
        });
    }

    public boolean acceptsURL(String url) {
        return url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
