// Stand-in for the host studio's datamart engine: the set-up needs nothing here.
package org.talend.dataprofiler.datamart.utils;

public final class DatamartUtils {

    private DatamartUtils() {
    }

    public static void handleDatamart(DatamartInfo info) {
    }
}
