package org.talend.datacleansing.core.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.talend.core.ITDQReportService;
import org.talend.datacleansing.core.i18n.Messages;
import org.talend.dataprofiler.core.tdq.action.LocalReportDocGenerator;
import org.talend.dataprofiler.datamart.utils.DatamartInfo;
import org.talend.dataprofiler.datamart.utils.DatamartUtils;
import org.talend.dataprofiler.persistence.utils.DatamartInfoHelper;
import org.talend.dataquality.reports.TdReport;
import org.talend.dq.helper.resourcehelper.RepResourceFileHelper;

import orgomg.cwmx.analysis.informationreporting.Report;

/**
 * Generates report documents in command mode from report names and/or workspace paths.
 */
public class TDQReportService extends TDQService implements ITDQReportService {

    private static Logger log = Logger.getLogger(TDQReportService.class);

    /**
     * description : the method can generate the report document by the report name, the report path and the context
     * name run in the command mode. <br/>
     * 
     * @param names
     * @param pathes
     * @param contextName
     */
    @Override
    public void executeReport(String names, String pathes, String contextName) throws Exception {
        // At least one of names and pathes is required.
        if (names == null && pathes == null) {
            throw new Exception(Messages.getString("TDQReportService.paramIsNull")); //$NON-NLS-1$
        }
        // Name matches come first, then explicit paths; duplicates are kept, so a report can be
        // generated twice.
        List<String> repPathes = analysisParameters(names, pathes);
        if ((repPathes.isEmpty()) && (log.isInfoEnabled())) {
            log.info(Messages.getString("TDQReportService.noAnyReport")); //$NON-NLS-1$
        }

        for (String path : repPathes) {
            // Each entry is a workspace full path such as "/Project/folder/report.rep".
            IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
            if (file.exists()) {
                LocalReportDocGenerator generator = new LocalReportDocGenerator(file);
                generator.setContextGroupName(contextName);
                TdReport report = RepResourceFileHelper.getInstance().findReport(file);
                // Datamart and generation failures propagate and stop the remaining reports.
                handleDatamart(report, contextName);
                try {
                    generator.generate();
                } catch (Throwable e) {
                    log.error(e.getMessage());
                    throw new Exception(e);
                }
                if (log.isInfoEnabled()) {
                    log.info(Messages.getString("TDQReportService.generatedOK", generator.getOutputFilename())); //$NON-NLS-1$
                }
            } else {
                log.error(Messages.getString("TDQReportService.reportNotFound", path)); //$NON-NLS-1$
            }
        }

    }

    private void handleDatamart(TdReport tdReport, String contextName) throws Exception {
        DatamartInfo reportDbInfo = DatamartInfoHelper.createReportDbInfo(tdReport, contextName);
        DatamartUtils.handleDatamart(reportDbInfo);
    }

    /**
     * description : analysis the names parameter and pathes parameter <br/>
     * 
     * @param names
     * @param pathes
     * @return
     */
    private List<String> analysisParameters(String names, String pathes) {

        List<String> repPathes = new ArrayList<String>();
        if (names != null) {
            for (String repName : splitParameter(names)) {
                // Names match exactly and case-sensitively; a name shared by several reports adds
                // each of them.
                Collection<TdReport> allReports = RepResourceFileHelper.getInstance().getAllElement();
                for (Report report : allReports) {
                    if (StringUtils.equals(report.getName(), repName)) {
                        IFile file = RepResourceFileHelper.getInstance().findCorrespondingFile(report);
                        repPathes.add(file.getFullPath().toString());
                    }
                }
            }
        }
        if (pathes != null) {
            repPathes.addAll(splitParameter(pathes));
        }
        return repPathes;
    }

    /**
     * description : splits the comma separated parameter into trimmed parts. <br/>
     * 
     * @param parameter
     * @return
     */
    private List<String> splitParameter(String parameter) {
        // Empty and blank tokens are skipped. For example, "a, ,b,,c" gives [a, b, c].
        StringTokenizer tokenizer = new StringTokenizer(parameter, ","); //$NON-NLS-1$
        List<String> result = new ArrayList<String>();
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken().trim();
            if (!token.isEmpty()) {
                result.add(token);
            }
        }
        return result;
    }
}
