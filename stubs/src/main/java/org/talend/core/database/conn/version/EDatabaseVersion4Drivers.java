// Stand-in for the host studio: the driver versions of databases.
package org.talend.core.database.conn.version;

public enum EDatabaseVersion4Drivers {
    MSSQL("Microsoft SQL Server 2012");

    private final String versionDisplay;

    EDatabaseVersion4Drivers(String versionDisplay) {
        this.versionDisplay = versionDisplay;
    }

    public String getVersionDisplay() {
        return versionDisplay;
    }
}
