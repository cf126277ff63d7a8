// Stand-in for the host studio: the TDQReportItem model object (EMF).
package org.talend.dataquality.properties;

import org.talend.commons.emf.HostModel;
import org.talend.core.model.properties.Item;
import org.talend.dataquality.reports.TdReport;

public interface TDQReportItem extends Item {

    class Impl extends HostModel.HostObject implements TDQReportItem {
    }

    default TdReport getReport() {
        return (TdReport) HostModel.get(this, "report");
    }

    default void setReport(TdReport value) {
        HostModel.set(this, "report", value);
    }
}
