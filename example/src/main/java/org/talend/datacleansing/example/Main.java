package org.talend.datacleansing.example;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.talend.commons.emf.HostModel;
import org.talend.core.model.migration.AbstractJobMigrationTask;
import org.talend.core.model.properties.Item;
import org.talend.datacleansing.core.migration.UpdateTDataEncryptAndDecryptParamTask;
import org.talend.datacleansing.core.migration.UpdateTDataMaskAddParamTask;
import org.talend.datacleansing.core.migration.UpdateTDataQualityRulesWebAppTask;
import org.talend.datacleansing.core.migration.UpdateTMatchGroupOutPutSchemaTask;
import org.talend.datacleansing.core.migration.UpdateTMultiPatternTableParamTask;
import org.talend.datacleansing.core.ui.actions.ThresholdViolationAlertAction;
import org.talend.datacleansing.core.ui.actions.dqrules.DQRuleIndicatorJobAction;
import org.talend.datacleansing.core.ui.jobs.template.AJobAction;
import org.talend.dataquality.analysis.AnalysisResult;
import org.talend.dataquality.properties.TDQAnalysisItem;
import org.talend.dataquality.reports.TdReport;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.dq.helper.resourcehelper.RepResourceFileHelper;

/**
 * Plays the host studio's part for each job of the plug-ins: one sub-command a job. The workspace is the folder of the
 * system property "workspace" (default: ./workspace).
 */
public class Main {

    public static void main(String[] args) throws Exception {
        String command = args.length > 0 ? args[0] : "";
        switch (command) {
        case "migrate":
            migrate(new File(args[1]));
            break;
        case "dqrule-job":
            dqRuleJob(new File(args[1]), "valid".equals(args[2]));
            break;
        case "alert-job":
            alertJob(args[1]);
            break;
        default:
            System.err.println("usage: Main migrate <job item file> | dqrule-job <analysis item file> valid|invalid"
                    + " | alert-job <report name>");
            System.exit(2);
        }
    }

    // Loads the job item, runs the migration tasks in their order and saves the item.
    private static void migrate(File file) throws Exception {
        Item item = (Item) HostModel.load(file).getContents().get(0);
        List<AbstractJobMigrationTask> tasks = Arrays.asList(new UpdateTDataEncryptAndDecryptParamTask(),
                new UpdateTDataMaskAddParamTask(), new UpdateTDataQualityRulesWebAppTask(), new UpdateTMatchGroupOutPutSchemaTask(),
                new UpdateTMultiPatternTableParamTask());
        tasks.sort(Comparator.comparing(AbstractJobMigrationTask::getOrder));
        for (AbstractJobMigrationTask task : tasks) {
            System.out.println(task.getClass().getSimpleName() + ": " + task.execute(item));
        }
        HostModel.save(file, item);
    }

    // Builds the valid (or invalid) rows job of the analysis's first indicator, as the analysis editor's menu does.
    private static void dqRuleJob(File analysisFile, boolean valid) throws Exception {
        TDQAnalysisItem item = (TDQAnalysisItem) HostModel.load(analysisFile).getContents().get(0);
        AnalysisResult result = (AnalysisResult) HostModel.get(item.getAnalysis(), "results");
        DQRuleIndicatorJobAction action = new DQRuleIndicatorJobAction(result.getIndicators().get(0), valid);
        action.run();
        printJob(action);
    }

    // Builds the alert job of the report of that name, as the report's menu does (it needs a display).
    private static void alertJob(String reportName) {
        for (TdReport report : RepResourceFileHelper.getInstance().getAllElement()) {
            if (report.getName().equals(reportName)) {
                ThresholdViolationAlertAction action = new ThresholdViolationAlertAction(report);
                action.run();
                printJob(action);
                return;
            }
        }
        System.err.println("no report " + reportName);
        System.exit(1);
    }

    // Prints the job item just saved and the nodes of the job.
    private static void printJob(AJobAction action) {
        File[] jobs = RepResourceFileHelper.getInstance().getProject(null).getFolder("process").getLocation().toFile()
                .listFiles();
        Arrays.sort(jobs, Comparator.comparing(File::lastModified));
        System.out.println("saved " + jobs[jobs.length - 1]);
        for (Node node : action.getComponentNodeList()) {
            System.out.println(node.getUniqueName() + " " + node.getMetadataList().get(0).getListColumns().size() + " columns");
        }
    }
}
