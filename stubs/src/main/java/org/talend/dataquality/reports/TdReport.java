// Stand-in for the host studio: the TdReport model object (EMF).
package org.talend.dataquality.reports;

import org.talend.commons.emf.HostModel;
import orgomg.cwmx.analysis.informationreporting.Report;

public interface TdReport extends Report {

    class Impl extends HostModel.HostObject implements TdReport {
    }
}
