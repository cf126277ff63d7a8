package org.talend.datacleansing.core.ui.util;

import org.talend.core.database.EDatabaseTypeName;
import org.talend.core.model.metadata.builder.database.dburl.SupportDBUrlType;

/**
 * The database types a job can be generated for, each with the data-quality type it comes from.
 */
public enum EJobDBName {
    MYSQL(SupportDBUrlType.MYSQLDEFAULTURL, EDatabaseTypeName.MYSQL),
    ORACLE_SID(SupportDBUrlType.ORACLEWITHSIDDEFAULTURL, EDatabaseTypeName.ORACLEFORSID),
    ORACLE_SERVICE_NAME(SupportDBUrlType.ORACLEWITHSERVICENAMEDEFAULTURL, EDatabaseTypeName.ORACLESN),
    ORACLE_OCI(SupportDBUrlType.ORACLEOCIDEFAULTURL, EDatabaseTypeName.ORACLE_OCI),
    POSTGRESQL(SupportDBUrlType.POSTGRESQLEFAULTURL, EDatabaseTypeName.PSQL),
    MSSQL(SupportDBUrlType.MSSQLDEFAULTURL, EDatabaseTypeName.MSSQL);

    private final SupportDBUrlType dbType;

    private final EDatabaseTypeName typeName;

    EJobDBName(SupportDBUrlType dbType, EDatabaseTypeName typeName) {
        this.dbType = dbType;
        this.typeName = typeName;
    }

    /**
     * @return the database type of the job, or null when no job can be generated for that type
     */
    public static EDatabaseTypeName findEDatabaseTypeNameByDBType(SupportDBUrlType dbType) {
        for (EJobDBName name : values()) {
            if (name.dbType == dbType) {
                return name.typeName;
            }
        }
        return null;
    }
}
