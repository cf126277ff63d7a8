// Stand-in for the host studio: reads a report's datamart settings.
package org.talend.dataquality.helpers;

import org.talend.commons.emf.HostModel;

import orgomg.cwmx.analysis.informationreporting.Report;

public final class ReportHelper {

    private ReportHelper() {
    }

    private static String get(Report report, String feature) {
        return (String) HostModel.get(report, feature);
    }

    public static String getDbType(Report report) {
        return get(report, "dbType");
    }

    public static String getDbVersion(Report report) {
        return get(report, "dbVersion");
    }

    public static String getHost(Report report) {
        return get(report, "host");
    }

    public static String getPort(Report report) {
        return get(report, "port");
    }

    public static String getWarehouse(Report report) {
        return get(report, "warehouse");
    }

    public static String getDbName(Report report) {
        return get(report, "dbName");
    }

    public static String getSchema(Report report) {
        return get(report, "schema");
    }

    public static String getUser(Report report) {
        return get(report, "user");
    }

    public static String getPassword(Report report) {
        return get(report, "password");
    }

    public static String getUrl(Report report) {
        return get(report, "url");
    }

    public static String getDriver(Report report) {
        return get(report, "driver");
    }

    public static String getParameter(Report report) {
        return get(report, "parameter");
    }
}
