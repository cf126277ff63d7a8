// Stand-in for the host studio: the database types with their display names and products.
package org.talend.core.database;

public enum EDatabaseTypeName {
    MYSQL("MySQL", "MYSQL"),
    ORACLEFORSID("Oracle with SID", "ORACLE"),
    ORACLESN("Oracle with service name", "ORACLE"),
    ORACLE_OCI("Oracle OCI", "ORACLE"),
    PSQL("PostgreSQL", "POSTGRESQL"),
    MSSQL("Microsoft SQL Server", "SQL_SERVER"),
    GENERAL_JDBC("General JDBC", "JDBC");

    private final String displayName;

    private final String product;

    EDatabaseTypeName(String displayName, String product) {
        this.displayName = displayName;
        this.product = product;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProduct() {
        return product;
    }

    // Like the host studio, an unknown name gives the default type, MySQL.
    public static EDatabaseTypeName getTypeFromDisplayName(String displayName) {
        for (EDatabaseTypeName type : values()) {
            if (type.displayName.equalsIgnoreCase(displayName)) {
                return type;
            }
        }
        return MYSQL;
    }
}
