/*
 * Tests the action that generates a threshold-violation alert job from a report. Each test runs
 * the action on a report built by Fixtures, giving a database type, schema, JDBC url, password
 * expression and contexts. It then reloads the job saved in the workspace and checks nodes,
 * parameters, schemas and links. The first test executes the generated query on a PostgreSQL
 * datamart seeded from datamart.sql. The other tests use FakeDriver urls that list name:TYPE
 * columns for the schema guess to read.
 */
package org.talend.datacleansing.core.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.talend.datacleansing.core.ui.Fixtures.columns;
import static org.talend.datacleansing.core.ui.Fixtures.links;
import static org.talend.datacleansing.core.ui.Fixtures.node;
import static org.talend.datacleansing.core.ui.Fixtures.param;
import static org.talend.datacleansing.core.ui.Fixtures.pg;
import static org.talend.datacleansing.core.ui.Fixtures.report;
import static org.talend.datacleansing.core.ui.Fixtures.savedJob;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.talend.core.utils.TalendQuoteUtils;
import org.talend.datacleansing.core.ui.FakeDriver;
import org.talend.datacleansing.core.ui.Fixtures;
import org.talend.designer.core.model.utils.emf.talendfile.ColumnType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

// Needs a display (xvfb-run) for the context prompts, and the PostgreSQL datamart server of Fixtures.pg().
public class ThresholdViolationAlertActionTest {

    /**
     * A fresh workspace comes from setUp; testQueryPerDatabaseType replaces it once per case.
     */
    private File ws;

    @Before
    public void setUp() throws Exception {
        ws = Fixtures.workspace();
    }

    // The alert job of a report whose datamart is the local PostgreSQL database, its password given by the report's
    // last-run context: the input's query finds the latest run's violations, its schema is guessed from the database,
    // and the alert and mail nodes are set to mail them.
    @Test
    public void testAlertJobOverPostgresqlDatamart() throws Exception {
        // The report gets this same url, so the action's schema guess reads the database the test
        // seeds.
        String url = "jdbc:postgresql://" + pg("host") + ":" + pg("port") + "/" + pg("db");
        try (Connection db = DriverManager.getConnection(url, pg("user"), pg("password"))) {
            // The \Z delimiter makes Scanner return the whole resource as one token, which is
            // executed in a single call before the action runs.
            db.createStatement().execute(new Scanner(getClass().getResourceAsStream("/datamart.sql")).useDelimiter("\\Z").next());
            // Only the Prod context holds the real password; Default has "wrong". The checks below
            // expect Prod, the report's last-run context, to become the job's default.
            new ThresholdViolationAlertAction(report(ws, "PostgreSQL", "", url, "context.dm_password",
                    "Prod:dm_password=" + pg("password"), "Default:dm_password=wrong")).run();

            ProcessType job = savedJob(ws);
            assertEquals("Prod", job.getDefaultContext());
            NodeType input = node(job, "tPostgresqlInput");
            assertEquals("context.dm_password", param(input, "PASS"));
            // removeQuotes strips the Java string quotes around the parameter, so the query can be
            // executed as plain SQL.
            String query = TalendQuoteUtils.removeQuotes(param(input, "QUERY"));
            // With a blank schema, the view is expected to be qualified with public and filtered
            // on the demo report's uuid.
            assertTrue(query.contains(" FROM public.TDQ_V_IND_HISTO V_IND_VALUE,") && query.contains("REP_UUID='_demoReport'"));
            // Running the query proves it is valid SQL on this database; datamart.sql is expected
            // to yield exactly one violation row.
            ResultSet violations = db.createStatement().executeQuery(query);
            assertTrue(violations.next());
            assertEquals("Blank Count 25", violations.getString("ind_label") + " " + violations.getString("indv_int_value"));
            assertTrue(!violations.next());
            List<String> schema = columns(input);
            // The 17 columns are guessed from the database; an_runtime at index 9 is a Date
            // carrying a date pattern.
            assertEquals(17, schema.size());
            assertEquals(Arrays.asList("rep_label:id_String", "an_runtime:id_Date:\"MM-dd-yyyy HH:mm:ss\""),
                    Arrays.asList(schema.get(0), schema.get(9)));
        }
        // The job is read again once the connection is closed; the checks from here on need no
        // database.
        ProcessType job = savedJob(ws);
        NodeType alert = node(job, "tThresholdViolationAlert");
        assertEquals(Arrays.asList("mailField:id_String"), columns(alert));
        assertEquals("mailField", param(alert, "OUTFIELD"));
        // The message text concatenates row1 columns, here in the lower case that the PostgreSQL
        // guess gave.
        assertTrue(param(alert, "ADDITIONINFO").contains("\"+row1.an_runtime+\": The analysis \"+row1.an_label+"));
        assertEquals("\"<br/>\" \"<p/>\"", param(alert, "FIELDSEPARATOR") + " " + param(alert, "ROWSEPARATOR"));
        NodeType mail = node(job, "tSendMail");
        assertEquals("html row2.mailField \"\" \"TDQ threshold violation alert\"", param(mail, "TEXT_SUBTYPE") + " "
                + param(mail, "MESSAGE") + " " + param(mail, "CC") + " " + param(mail, "SUBJECT"));
        // Each link reads source>target:connection:type, so the chain is input, then alert, then
        // mail.
        assertEquals(Arrays.asList("tPostgresqlInput_1>tThresholdViolationAlert_1:row1:FLOW",
                "tThresholdViolationAlert_1>tSendMail_1:row2:FLOW"), links(job));
        assertTrue(job.getNote().get(0).getText().startsWith("This job has been generated from report \"alert demo\" by "));
    }

    // The query's dialect, input component and schema prefix follow the datamart's database type; a blank schema
    // gives dbo on MSSQL.
    @Test
    public void testQueryPerDatabaseType() throws Exception {
        // Each case lists the database type, schema, expected input component, the dialect's way
        // of turning the low threshold into text, and the qualified view name. A blank MySQL
        // schema leaves the view unqualified. A " " schema on MSSQL gives dbo. The PostgreSQL
        // schema is quoted with escaped quotes, since the query sits inside a Java string literal.
        String[][] cases = { { "MySQL", "", "tMysqlInput", "IF(IND_VALUE.INDV_ITHRESH_LOW is NULL,'N/A'", "TDQ_V_IND_HISTO" },
                { "Oracle with SID", "DQ", "tOracleInput", "to_char(IND_VALUE.INDV_ITHRESH_LOW)", "DQ.TDQ_V_IND_HISTO" },
                { "PostgreSQL", "dm", "tPostgresqlInput", "to_char(IND_VALUE.INDV_ITHRESH_LOW,'999')",
                        "\\\"dm\\\".TDQ_V_IND_HISTO" },
                { "Microsoft SQL Server", " ", "tMSSqlInput", "convert(varchar(10),IND_VALUE.INDV_ITHRESH_LOW)",
                        "dbo.TDQ_V_IND_HISTO" } };
        for (String[] c : cases) {
            // Each case needs its own workspace so that savedJob reads only that case's job.
            ws = Fixtures.workspace();
            new ThresholdViolationAlertAction(report(ws, c[0], c[1], FakeDriver.url("AN_LABEL:VARCHAR"), "pw")).run();
            String query = param(node(savedJob(ws), c[2]), "QUERY");
            // The database type is the assertion message, so a failure names its case.
            assertTrue(c[0], query.contains(c[3]) && query.contains(" FROM " + c[4] + " V_IND_VALUE,"));
        }
    }

    // Guessed labels that are Java keywords, or become keywords without their first one or two letters, get a "_"
    // prefix, while the column keeps its database name.
    @Test
    public void testKeywordColumnLabels() {
        // int and new are keywords as they stand; xclass is one after dropping its first letter
        // and xyif after dropping two; an_label stays as it is.
        new ThresholdViolationAlertAction(report(ws, "MySQL", "", FakeDriver.url("int:INT,xclass:VARCHAR,xyif:VARCHAR,"
                + "an_label:VARCHAR,new:DATETIME"), "pw")).run();

        NodeType input = node(savedJob(ws), "tMysqlInput");
        assertEquals(Arrays.asList("_int:id_Integer", "_xclass:id_String", "_xyif:id_String", "an_label:id_String",
                "_new:id_Date:\"MM-dd-yyyy HH:mm:ss\""), columns(input));
        List<String> names = new ArrayList<String>();
        // The original database names must stay unprefixed, so generated SQL still reads the real
        // columns.
        for (ColumnType column : input.getMetadata().get(0).getColumn()) {
            names.add(column.getOriginalDbColumnName());
        }
        assertEquals(Arrays.asList("int", "xclass", "xyif", "an_label", "new"), names);
    }

    // A schema guess that fails is logged; the job is still saved, the input without guessed columns.
    @Test
    public void testFailedSchemaGuess() {
        // From here on log messages are collected as "LEVEL message" strings.
        List<String> log = Fixtures.log();
        // No JDBC driver accepts the jdbc:none scheme, so DriverManager throws "No suitable driver
        // found", which the action is expected to log.
        new ThresholdViolationAlertAction(report(ws, "PostgreSQL", "", "jdbc:none:datamart", "pw")).run();

        ProcessType job = savedJob(ws);
        assertEquals(Arrays.asList(), columns(node(job, "tPostgresqlInput")));
        // Without guessed columns the message uses upper-case names such as AN_RUNTIME, unlike the
        // lower-case ones guessed from PostgreSQL.
        assertTrue(param(node(job, "tThresholdViolationAlert"), "ADDITIONINFO").contains("+row1.AN_RUNTIME+"));
        assertTrue(log.toString(), log.contains("ERROR No suitable driver found for jdbc:none:datamart"));
    }
}
