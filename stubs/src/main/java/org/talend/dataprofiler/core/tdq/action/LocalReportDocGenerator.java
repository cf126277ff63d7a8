// Stand-in for the host studio's report engine: writes a small text document for a report and context group.
package org.talend.dataprofiler.core.tdq.action;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.resources.IFile;
import org.talend.dataquality.reports.TdReport;
import org.talend.dq.helper.resourcehelper.RepResourceFileHelper;

public class LocalReportDocGenerator {

    private final IFile file;

    private String contextGroupName;

    public LocalReportDocGenerator(IFile file) {
        this.file = file;
    }

    public void setContextGroupName(String contextGroupName) {
        this.contextGroupName = contextGroupName;
    }

    public void generate() throws IOException {
        TdReport report = RepResourceFileHelper.getInstance().findReport(file);
        Files.writeString(Paths.get(getOutputFilename()), "Report: " + report.getName() + "\nContext: " + contextGroupName
                + "\nFile: " + file.getFullPath() + "\n");
    }

    // Next to the report file: <report file name>_<context group>.txt
    public String getOutputFilename() {
        return file.getLocation().removeFileExtension() + "_" + contextGroupName + ".txt";
    }
}
