package org.talend.datacleansing.core.ui.actions.dqrules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.talend.datacleansing.core.ui.Fixtures.columns;
import static org.talend.datacleansing.core.ui.Fixtures.links;
import static org.talend.datacleansing.core.ui.Fixtures.node;
import static org.talend.datacleansing.core.ui.Fixtures.param;
import static org.talend.datacleansing.core.ui.Fixtures.ruleIndicator;
import static org.talend.datacleansing.core.ui.Fixtures.savedJob;
import static org.talend.datacleansing.core.ui.Fixtures.table;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.talend.cwm.relational.TdTable;
import org.talend.datacleansing.core.ui.Fixtures;
import org.talend.datacleansing.core.ui.i18n.Messages;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

public class DQRuleIndicatorJobActionTest {

    private File ws;

    @Before
    public void setUp() throws Exception {
        ws = Fixtures.workspace();
    }

    // The valid rows job of a DQ rule over a MySQL table, built in the editor: the rule component reads the table
    // with the connection's settings and feeds the template's file output.
    @Test
    public void testValidRowsJobOverMysqlTable() {
        TdTable table = table("MySQL", "shop", null, "customers", "id:id_Integer", "1st name:id_String", "birth:id_Date");
        new DQRuleIndicatorJobAction(ruleIndicator(table, "age > 18", null), true).run();

        ProcessType job = savedJob(ws);
        NodeType rows = node(job, "tMysqlValidRows");
        String[] expected = { "HOST", "\"localhost\"", "PORT", "\"3306\"", "DBNAME", "\"shop\"", "USER", "\"dq\"", "PASS",
                "\"secret\"", "VALIDATION_TYPE", "DQ_RULE", "ANALYZED_TABLE", "customers", "TABLE", "\"customers\"",
                "DQRULES_LIST", "rule1", "WHERE_CLAUSE", "age > 18", "PROJECT_TECHINAL_LABEL", "DEMO", "QUERY",
                "\"SELECT `id`, `1st name`, `birth` FROM `customers`\"" };
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], param(rows, expected[i]));
        }
        List<String> schema = Arrays.asList("id:id_Integer", "_1st_name:id_String", "birth:id_Date:\"dd-MM-yyyy\"");
        assertEquals(schema, columns(rows));
        assertEquals(schema, columns(node(job, "tFileOutputDelimited")));
        assertEquals(Arrays.asList("tMysqlValidRows_1>tFileOutputDelimited_1:row1:FLOW"), links(job));
    }

    // Headless, the invalid rows job over a PostgreSQL table: the schema prefixes the table, the database is the
    // connection's, and the analysis filter naming a context variable is resolved in the analysis's group.
    @Test
    public void testInvalidRowsJobHeadlessWithContextFilter() {
        TdTable table = table("PostgreSQL", "shop", "public", "customers", "id:id_Integer");
        DQRuleIndicatorJobAction action = new DQRuleIndicatorJobAction(
                ruleIndicator(table, "context.filter", "Prod", "Default:filter=age > 0", "Prod:filter=age > 18"), false);
        action.setShowEditor(false);
        action.run();

        NodeType rows = node(savedJob(ws), "tPostgresqlInvalidRows");
        assertEquals("\"sid\"", param(rows, "DBNAME"));
        assertEquals("\"public\"", param(rows, "SCHEMA_DB"));
        assertEquals("\"SELECT id FROM public.customers\"", param(rows, "QUERY"));
        assertEquals("age > 18", param(rows, "WHERE_CLAUSE"));
    }

    // On MSSQL the database is the catalog holding the table's schema.
    @Test
    public void testMssqlDatabaseIsTheCatalog() {
        new DQRuleIndicatorJobAction(ruleIndicator(table("Microsoft SQL Server", "sales", "dbo", "orders", "id:id_Integer"),
                null, null), true).run();

        NodeType rows = node(savedJob(ws), "tMSSqlValidRows");
        assertEquals("\"sales\"", param(rows, "DBNAME"));
        assertEquals("\"SELECT id FROM dbo.orders\"", param(rows, "QUERY"));
        assertEquals(null, param(rows, "WHERE_CLAUSE"));
    }

    // A connection of a database type without rule components is refused when the action is made: no job is created.
    @Test
    public void testUnsupportedDatabaseType() {
        List<String> log = Fixtures.log();
        try {
            new DQRuleIndicatorJobAction(ruleIndicator(table("DB2", "db", null, "t", "id:id_Integer"), null, null), true);
            fail();
        } catch (NullPointerException e) {
            assertTrue(log.contains("ERROR " + Messages.getString("IndicatorJobAction.unSupport1")));
        }
        assertFalse(new File(ws, "DEMO/process").exists());
    }
}
