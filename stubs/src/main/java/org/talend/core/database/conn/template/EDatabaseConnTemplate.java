// Stand-in for the host studio: connection templates whose URL is not built from parts.
package org.talend.core.database.conn.template;

public enum EDatabaseConnTemplate {
    GODBC("Generic ODBC"),
    ACCESS("Access"),
    GENERAL_JDBC("General JDBC");

    private final String dbDisplayName;

    EDatabaseConnTemplate(String dbDisplayName) {
        this.dbDisplayName = dbDisplayName;
    }

    public String getDBDisplayName() {
        return dbDisplayName;
    }
}
