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
        default:
            System.err.println("usage: Main migrate <job item file>");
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
}
