// Stand-in for the host studio: gives the datamart settings of a report for a context.
package org.talend.dataprofiler.persistence.utils;

import org.talend.dataprofiler.datamart.utils.DatamartInfo;
import org.talend.dataquality.reports.TdReport;

public final class DatamartInfoHelper {

    private DatamartInfoHelper() {
    }

    public static DatamartInfo createReportDbInfo(TdReport report, String contextName) {
        return new DatamartInfo();
    }
}
