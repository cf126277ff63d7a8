package org.talend.datacleansing.example;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.talend.commons.emf.HostModel;
import org.talend.core.model.components.IComponentsService;
import org.talend.core.model.migration.AbstractJobMigrationTask;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.properties.Item;
import org.talend.datacleansing.core.migration.UpdateTDataEncryptAndDecryptParamTask;
import org.talend.datacleansing.core.migration.UpdateTDataMaskAddParamTask;
import org.talend.datacleansing.core.migration.UpdateTDataQualityRulesWebAppTask;
import org.talend.datacleansing.core.migration.UpdateTMatchGroupOutPutSchemaTask;
import org.talend.datacleansing.core.migration.UpdateTMultiPatternTableParamTask;
import org.talend.datacleansing.core.service.TDQPatternService;
import org.talend.datacleansing.core.service.TDQReportService;
import org.talend.datacleansing.core.ui.actions.ThresholdViolationAlertAction;
import org.talend.datacleansing.core.ui.actions.dqrules.DQRuleIndicatorJobAction;
import org.talend.datacleansing.core.ui.actions.match.MatchDataJobAction;
import org.talend.datacleansing.core.ui.jobs.template.AJobAction;
import org.talend.dataquality.analysis.AnalysisResult;
import org.talend.dataquality.properties.TDQAnalysisItem;
import org.talend.dataquality.reports.TdReport;
import org.talend.designer.core.model.components.ElementParameter;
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
        case "patterns":
            patterns(args[1]);
            break;
        case "select-pattern":
            selectPattern(args[1]);
            break;
        case "pattern-regex":
            patternRegex(new File(args[1]), args[2]);
            break;
        case "report":
            new TDQReportService().executeReport(orNull(args[1]), orNull(args[2]), args[3]);
            break;
        case "dqrule-job":
            dqRuleJob(new File(args[1]), "valid".equals(args[2]));
            break;
        case "alert-job":
            alertJob(args[1]);
            break;
        case "match-job":
            matchJob();
            break;
        default:
            System.err.println("usage: Main migrate <job item file> | patterns <dbType> | select-pattern <dbType>"
                    + " | pattern-regex <pattern item file> <dbType> | report <names|-> <paths|-> <context>"
                    + " | dqrule-job <analysis item file> valid|invalid | alert-job <report name> | match-job");
            System.exit(2);
        }
    }

    private static String orNull(String arg) {
        return "-".equals(arg) ? null : arg;
    }

    // A tPatternCheck node of the job designer whose database type is dbType.
    private static Node patternNode(String dbType) {
        Node node = new Node(IComponentsService.get().getComponentsFactory().get("tPatternCheck"));
        node.getElementParameter("PATTERN_REGEX_DB").setValue(dbType);
        return node;
    }

    // Fills a pattern list parameter of the component, as its property view does, and prints it.
    private static void patterns(String dbType) {
        Node node = patternNode(dbType);
        ElementParameter list = new ElementParameter(node);
        new TDQPatternService().overridePatternList(node.getElementParameter("PATTERN_REGEX_DB"), list);
        for (int i = 0; i < list.getListItemsValue().length; i++) {
            System.out.println(list.getListItemsDisplayCodeName()[i] + " = " + list.getListItemsValue()[i]);
        }
    }

    // Opens the pattern dialog from a cell editor of the component and prints the values picked.
    private static void selectPattern(String dbType) {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        IElementParameter typeParam = patternNode(dbType).getElementParameter("PATTERN_REGEX_DB");
        String[] info = new TDQPatternService().selectPattern(shell, typeParam);
        System.out.println("PATTERN_ID = " + info[0] + "\nPATTERN_NAME = " + info[1] + "\nPATTERN_REGEX = " + info[2]
                + "\nPATTERN_REGEX_DB = " + info[3]);
        display.dispose();
    }

    // Prints the regex a tPatternCheck node of that database type takes from the pattern item.
    private static void patternRegex(File file, String dbType) throws Exception {
        Item item = (Item) HostModel.load(file).getContents().get(0);
        TDQPatternService service = new TDQPatternService();
        System.out.println(service.getPatternDisplayName(item) + " = " + service.getRegex(patternNode(dbType), item));
    }

    // Plays the match-data cheat sheet: its steps 1 to 8, then finish, each on a new action; between steps the
    // workbench handles the pending UI events. As the cheat sheet, it stops at the first step that reports a failure.
    private static void matchJob() {
        for (String step : new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "-1" }) {
            boolean[] failed = new boolean[1];
            MatchDataJobAction action = new MatchDataJobAction();
            action.addPropertyChangeListener(e -> failed[0] |= Boolean.FALSE.equals(e.getNewValue()));
            action.run(new String[] { step }, () -> "org.talend.datacleansing.match");
            while (Display.getDefault().readAndDispatch()) {
                // next event
            }
            if (failed[0]) {
                System.out.println("Step " + step + " did not complete");
                return;
            }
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
