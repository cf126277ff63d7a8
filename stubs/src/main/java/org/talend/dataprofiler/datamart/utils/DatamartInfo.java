// Stand-in for the host studio: the datamart settings of a report.
package org.talend.dataprofiler.datamart.utils;

public class DatamartInfo {
}
