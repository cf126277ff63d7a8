// Stand-in for the host studio: lists the report items (*.rep) of the current project and reads a report file.
package org.talend.dq.helper.resourcehelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.talend.core.model.properties.Item;
import org.talend.dataquality.properties.TDQReportItem;
import org.talend.dataquality.reports.TdReport;

public final class RepResourceFileHelper extends ResourceFileMap {

    private static final RepResourceFileHelper INSTANCE = new RepResourceFileHelper();

    public static RepResourceFileHelper getInstance() {
        return INSTANCE;
    }

    public Collection<TdReport> getAllElement() {
        List<TdReport> reports = new ArrayList<>();
        for (Item item : getItems(getProject(null).getFolder("TDQ_Data Profiling/Reports"), ".rep")) {
            reports.add(((TDQReportItem) item).getReport());
        }
        return reports;
    }

    public TdReport findReport(IFile file) throws IOException {
        return ((TDQReportItem) getItem(file.getLocation().toFile())).getReport();
    }
}
