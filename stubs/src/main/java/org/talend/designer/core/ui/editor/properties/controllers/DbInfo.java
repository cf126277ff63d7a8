// Stand-in for the host studio: what is needed to reach a database.
package org.talend.designer.core.ui.editor.properties.controllers;

public class DbInfo {

    private final String dbType;

    private final String username;

    private final String password;

    private final String url;

    public DbInfo(String dbType, String username, String password, String dbVersion, String url, String driverClassName,
            String driverJarPath, String additionalParams, boolean supportNLS) {
        this(dbType, username, password, dbVersion, url, additionalParams, supportNLS);
    }

    public DbInfo(String dbType, String username, String password, String dbVersion, String url, String additionalParams,
            boolean supportNLS) {
        // Version, driver, extra parameters and NLS flag are dropped here; the studio's class
        // keeps them.
        this.dbType = dbType;
        this.username = username;
        this.password = password;
        this.url = url;
    }

    public String getDbType() {
        return dbType;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUrl() {
        return url;
    }
}
