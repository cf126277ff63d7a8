// Stand-in for the host studio: the input and output components of each database type and of delimited files.
package org.talend.designer.core.ui.editor.process;

import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.properties.ConnectionItem;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.ERepositoryObjectType;

public enum EDatabaseComponentName {
    MYSQL("MySQL", "tMysqlInput", "tMysqlOutput"),
    ORACLEFORSID("Oracle with SID", "tOracleInput", "tOracleOutput"),
    ORACLESN("Oracle with service name", "tOracleInput", "tOracleOutput"),
    ORACLE_OCI("Oracle OCI", "tOracleInput", "tOracleOutput"),
    PSQL("PostgreSQL", "tPostgresqlInput", "tPostgresqlOutput"),
    MSSQL("Microsoft SQL Server", "tMSSqlInput", "tMSSqlOutput"),
    SNOWFLAKE("Snowflake", "tSnowflakeInput", "tSnowflakeOutput"),
    TERADATA_TABLE("Teradata", "tTeradataInput", "tTeradataOutput"),
    HIVE("Hive", "tHiveInput", "tHiveOutput"),
    IMPALA("Impala", "tImpalaInput", "tImpalaOutput"),
    HBASE("HBase", "tHBaseInput", "tHBaseOutput"),
    SAPHana("SAP HANA", "tSAPHanaInput", "tSAPHanaOutput"),
    FILEDELIMITED("", "tFileInputDelimited", "tFileOutputDelimited");

    private final String dbType;

    private final String inputComponentName;

    private final String outputComponentName;

    EDatabaseComponentName(String dbType, String inputComponentName, String outputComponentName) {
        this.dbType = dbType;
        this.inputComponentName = inputComponentName;
        this.outputComponentName = outputComponentName;
    }

    public String getDBType() {
        return dbType;
    }

    public String getInputComponentName() {
        return inputComponentName;
    }

    public String getOutPutComponentName() {
        return outputComponentName;
    }

    public static EDatabaseComponentName getCorrespondingComponentName(Item item, ERepositoryObjectType type) {
        if (item instanceof ConnectionItem && ((ConnectionItem) item).getConnection() instanceof DatabaseConnection) {
            String dbType = ((DatabaseConnection) ((ConnectionItem) item).getConnection()).getDatabaseType();
            for (EDatabaseComponentName name : values()) {
                if (name.dbType.equalsIgnoreCase(dbType)) {
                    return name;
                }
            }
        }
        return FILEDELIMITED;
    }
}
