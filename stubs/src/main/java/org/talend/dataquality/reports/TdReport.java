// Stand-in for the host studio: the TdReport model object (EMF), with its datamart settings and contexts.
package org.talend.dataquality.reports;

import org.eclipse.emf.common.util.EList;
import org.talend.commons.emf.HostModel;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;
import orgomg.cwmx.analysis.informationreporting.Report;

public interface TdReport extends Report {

    class Impl extends HostModel.HostObject implements TdReport {
    }

    default EList<ContextType> getContext() {
        return HostModel.list(this, "context");
    }

    default String getLastRunContext() {
        return (String) HostModel.get(this, "lastRunContext");
    }
}
