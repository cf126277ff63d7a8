/*
 * Tests the migration tasks on jobs built in memory with the EMF factories. job makes an empty
 * process item, and node appends a component with name/value parameters. column gives a node a
 * one-column metadata table. Each test runs a task's execute on the whole item and checks the
 * result code and the changed parameters or columns. Several tests run a task twice and expect
 * NOTHING_TO_DO the second time, so the tasks must not redo their work.
 */
package org.talend.datacleansing.core.migration;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.talend.core.model.components.ComponentUtilities;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.designer.core.model.utils.emf.talendfile.ColumnType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementValueType;
import org.talend.designer.core.model.utils.emf.talendfile.MetadataType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.model.utils.emf.talendfile.TalendFileFactory;
import org.talend.migration.IMigrationTask.ExecutionResult;

public class MigrationTasksTest {

    /**
     * A shorthand for the factory that creates every process element below.
     */
    private static final TalendFileFactory F = TalendFileFactory.eINSTANCE;

    private static ProcessItem job() {
        ProcessItem item = PropertiesFactory.eINSTANCE.createProcessItem();
        item.setProcess(F.createProcessType());
        return item;
    }

    /**
     * nameValues alternates names and values, so an odd count throws
     * ArrayIndexOutOfBoundsException; nodes keep the order in which they are added.
     */
    private static NodeType node(ProcessItem job, String component, String... nameValues) {
        NodeType node = F.createNodeType();
        node.setComponentName(component);
        for (int i = 0; i < nameValues.length; i += 2) {
            ElementParameterType param = F.createElementParameterType();
            param.setName(nameValues[i]);
            param.setValue(nameValues[i + 1]);
            node.getElementParameter().add(param);
        }
        job.getProcess().getNode().add(node);
        return node;
    }

    private static String value(NodeType node, String name) {
        // Returns null when the parameter is absent, telling a missing parameter apart from an
        // empty value.
        ElementParameterType param = ComponentUtilities.getNodeProperty(node, name);
        return param == null ? null : param.getValue();
    }

    private static ColumnType column(NodeType node, String name) {
        // Each call adds another metadata table holding a single id_String column.
        MetadataType table = F.createMetadataType();
        ColumnType column = F.createColumnType();
        column.setName(name);
        column.setType("id_String");
        table.getColumn().add(column);
        node.getMetadata().add(table);
        return column;
    }

    @Test
    public void dataMaskAddsAlgoVersionWhereMissing() {
        ProcessItem job = job();
        NodeType masking = node(job, "tDataMasking");
        // Unmasking already has version 2, so it must neither be changed nor given extra
        // parameters.
        NodeType unmasking = node(job, "tPatternUnmasking", "ALGO_VERSION", "2");
        NodeType other = node(job, "tMap");
        UpdateTDataMaskAddParamTask task = new UpdateTDataMaskAddParamTask();
        assertEquals(ExecutionResult.SUCCESS_NO_ALERT, task.execute(job));
        // The missing ALGO_VERSION is added as "1" with field CLOSED_LIST, while tMap gets
        // nothing.
        assertEquals("1", value(masking, "ALGO_VERSION"));
        assertEquals("CLOSED_LIST", ComponentUtilities.getNodeProperty(masking, "ALGO_VERSION").getField());
        assertEquals("2", value(unmasking, "ALGO_VERSION"));
        assertEquals(1, unmasking.getElementParameter().size());
        assertEquals(0, other.getElementParameter().size());
        // The second run finds every masking node already versioned.
        assertEquals(ExecutionResult.NOTHING_TO_DO, task.execute(job));
    }

    @Test
    public void encryptAndDecryptGetSecretType() {
        ProcessItem job = job();
        NodeType decrypt = node(job, "tDataDecrypt");
        // An existing SECRET_TYPE is kept; the decrypt node, which has none, is expected to get
        // CRYPTO_FILE.
        NodeType encrypt = node(job, "tDataEncrypt", "SECRET_TYPE", "KEYSTORE");
        assertEquals(ExecutionResult.SUCCESS_NO_ALERT, new UpdateTDataEncryptAndDecryptParamTask().execute(job));
        assertEquals("CRYPTO_FILE", value(decrypt, "SECRET_TYPE"));
        assertEquals("KEYSTORE", value(encrypt, "SECRET_TYPE"));
    }

    private static ProcessItem rulesJob(String defaultContext, String url) {
        ProcessItem job = job();
        ProcessType process = job.getProcess();
        process.setDefaultContext(defaultContext);
        // Each of the two contexts defines url as a quoted literal, and the rules node's URL is
        // either context.url or a literal.
        String[][] contexts = { { "Default", "\"https://tdc.example.com\"" }, { "Prod", "\"https://stewardship.example.com\"" } };
        for (String[] c : contexts) {
            ContextType context = F.createContextType();
            context.setName(c[0]);
            ContextParameterType param = F.createContextParameterType();
            param.setName("url");
            param.setValue(c[1]);
            context.getContextParameter().add(param);
            process.getContext().add(context);
        }
        node(job, "tDataQualityRules", "URL", url);
        return job;
    }

    private static String webApp(ProcessItem job) {
        // Success is asserted here; WEB_APP is read from node 0, the only node of the job.
        assertEquals(ExecutionResult.SUCCESS_NO_ALERT, new UpdateTDataQualityRulesWebAppTask().execute(job));
        return value((NodeType) job.getProcess().getNode().get(0), "WEB_APP");
    }

    @Test
    public void webAppFollowsTheUrlResolvedInTheDefaultContext() {
        // context.url is resolved in the job's default context: Default's url gives Data Inventory
        // and Prod's gives Data Stewardship. A literal URL is used as it stands.
        assertEquals("Data Inventory", webApp(rulesJob("Default", "context.url")));
        assertEquals("Data Stewardship", webApp(rulesJob("Prod", "context.url")));
        assertEquals("Data Inventory", webApp(rulesJob("Prod", "\"http://tdc.local\"")));
        assertEquals("Data Stewardship", webApp(rulesJob("Default", "\"https://other.example.com\"")));
    }

    @Test
    public void mergeInfoRenamedOnlyOnTswooshMultipassMatchGroupAndAfter() {
        ProcessItem job = job();
        // Five nodes, each with a merge column, are added in flow order: input, simple matcher,
        // single-pass tSwoosh, multi-pass tSwoosh (lower-case name) and tLogRow.
        ColumnType before = column(node(job, "tFileInputDelimited"), "MERGE_INFO");
        ColumnType simple = column(node(job, "tMatchGroup", "MATCHING_ALGORITHM", "SIMPLE_VSR_MATCHER"), "MERGE_INFO");
        ColumnType single = column(node(job, "tMatchGroup", "MATCHING_ALGORITHM", "TSWOOSH_MATCHER", "LINK_WITH_PREVIOUS",
                "false"), "MERGE_INFO");
        ColumnType multi = column(node(job, "tMatchGroup", "MATCHING_ALGORITHM", "TSWOOSH_MATCHER", "LINK_WITH_PREVIOUS",
                "true"), "merge_info");
        ColumnType after = column(node(job, "tLogRow"), "MERGE_INFO");
        // Only the multi-pass tMatchGroup and the node after it are renamed to MERGED_RECORD
        // id_Object, whatever the case of the old name; nodes before it and other matchers keep
        // theirs.
        assertEquals(ExecutionResult.SUCCESS_NO_ALERT, new UpdateTMatchGroupOutPutSchemaTask().execute(job));
        for (ColumnType kept : new ColumnType[] { before, simple, single }) {
            assertEquals("MERGE_INFO id_String", kept.getName() + " " + kept.getType());
        }
        for (ColumnType renamed : new ColumnType[] { multi, after }) {
            assertEquals("MERGED_RECORD id_Object", renamed.getName() + " " + renamed.getType());
        }

        ProcessItem broken = job();
        // A tMatchGroup with no MATCHING_ALGORITHM parameter makes the task fail.
        node(broken, "tMatchGroup");
        assertEquals(ExecutionResult.FAILURE, new UpdateTMatchGroupOutPutSchemaTask().execute(broken));
    }

    @Test
    public void multiPatternTableConvertedOnce() {
        ProcessItem job = job();
        // The table parameter's own value is null; its rows live in its element values.
        NodeType node = node(job, "tMultiPatternCheck", "SCHEMA_PATTERN_CHECK", null);
        List<ElementValueType> table = ComponentUtilities.getNodeProperty(node, "SCHEMA_PATTERN_CHECK").getElementValue();
        // Pairs are elementRef then value, three per table row. email has a default pattern and an
        // empty PATTERN. zip has an empty default and a PATTERN.
        String[] rows = { "SCHEMA_COLUMN", "email", "DEFAULT_PATTERN", "\"^\\S+@\\S+$\"", "PATTERN", "\"\"", "SCHEMA_COLUMN",
                "zip", "DEFAULT_PATTERN", "", "PATTERN", "\"^\\d{5}$\"" };
        for (int i = 0; i < rows.length; i += 2) {
            ElementValueType value = F.createElementValueType();
            value.setElementRef(rows[i]);
            value.setValue(rows[i + 1]);
            table.add(value);
        }
        UpdateTMultiPatternTableParamTask task = new UpdateTMultiPatternTableParamTask();
        assertEquals(ExecutionResult.SUCCESS_NO_ALERT, task.execute(job));
        List<String> converted = new ArrayList<>();
        for (ElementValueType value : table) {
            converted.add(value.getElementRef() + "=" + value.getValue());
        }
        String entries = "PATTERN_PROPERTY=BUILT_IN, PATTERN_NAME=, PATTERN_SELECT=, PATTERN_ID=, PATTERN_REGEX=";
        // Each row gains five entries after SCHEMA_COLUMN, plus PATTERN_DB_TYPE=java.
        // PATTERN_REGEX takes the non-empty pattern: email's default and zip's PATTERN.
        assertEquals("[SCHEMA_COLUMN=email, " + entries + "\"^\\S+@\\S+$\", PATTERN_DB_TYPE=java, SCHEMA_COLUMN=zip, "
                + entries + "\"^\\d{5}$\", PATTERN_DB_TYPE=java]", converted.toString());
        assertEquals(ExecutionResult.NOTHING_TO_DO, task.execute(job));
        // Two rows of seven entries each make 14, and the second run changes nothing.
        assertEquals(14, table.size());
    }
}
