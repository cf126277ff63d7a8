// Stand-in for the host studio: a datamart version is valid when it is set.
package org.talend.dataprofiler.core.tdq.manager;

import org.apache.commons.lang3.StringUtils;

public final class DQReportDBHelper {

    private DQReportDBHelper() {
    }

    public static boolean isValidDbVersionValue(String dbVersion, String dbType) {
        return StringUtils.isNotBlank(dbVersion);
    }
}
