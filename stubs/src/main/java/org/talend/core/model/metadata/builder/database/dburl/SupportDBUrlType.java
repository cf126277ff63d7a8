// Stand-in for the host studio: the database types of the data-quality perspective, named by their keys.
package org.talend.core.model.metadata.builder.database.dburl;

public enum SupportDBUrlType {
    MYSQLDEFAULTURL("MySQL"),
    ORACLEWITHSIDDEFAULTURL("Oracle with SID"),
    ORACLEWITHSERVICENAMEDEFAULTURL("Oracle with service name"),
    ORACLEOCIDEFAULTURL("Oracle OCI"),
    POSTGRESQLEFAULTURL("PostgreSQL"),
    MSSQLDEFAULTURL("Microsoft SQL Server");

    private final String dbKey;

    SupportDBUrlType(String dbKey) {
        this.dbKey = dbKey;
    }

    public String getDBKey() {
        return dbKey;
    }
}
