/*
 * Checks that TDQReportService writes one text file per report into the Reports folder of the
 * temporary project, and logs what it does. setUp attaches an appender that records each log4j
 * event of the service's logger as level and message, then writes three report items. tearDown
 * detaches the appender again.
 */
package org.talend.datacleansing.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class TDQReportServiceTest {

    @Rule
    public WorkspaceRule workspace = new WorkspaceRule();

    private final List<String> logged = new ArrayList<>();

    private final AppenderSkeleton appender = new AppenderSkeleton() {

        @Override
        protected void append(LoggingEvent event) {
            // Recorded as level, space, message, e.g. "INFO Report generated: <path>", which is
            // the form the assertions compare.
            logged.add(event.getLevel() + " " + event.getRenderedMessage());
        }

        @Override
        public void close() {
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }
    };

    private File reports;

    @Before
    public void setUp() throws Exception {
        Logger.getLogger(TDQReportService.class).addAppender(appender);
        workspace.report("Sales");
        workspace.report("Stock");
        workspace.report("Sales_old");
        reports = new File(workspace.project(), "TDQ_Data Profiling/Reports");
    }

    @After
    public void tearDown() {
        // Loggers live for the whole JVM, so without this the appender of a finished test would
        // keep collecting events.
        Logger.getLogger(TDQReportService.class).removeAppender(appender);
    }

    @Test
    public void reportsGeneratedByName() throws Exception {
        // From "Sales, Stock" the test expects Sales_Prod.txt and Stock_Prod.txt, and no file for
        // Sales_old, whose name only starts with Sales.
        new TDQReportService().executeReport("Sales, Stock", null, "Prod");
        File sales = new File(reports, "Sales_Prod.txt");
        assertTrue(Files.readString(sales.toPath()).startsWith("Report: Sales\nContext: Prod\n"));
        assertTrue(new File(reports, "Stock_Prod.txt").exists());
        assertFalse(new File(reports, "Sales_old_Prod.txt").exists());
        assertTrue(logged.contains("INFO Report generated: " + sales.getPath()));
    }

    @Test
    public void missingPathLoggedAndTheOthersGenerated() throws Exception {
        String missing = "/PROJ/TDQ_Data Profiling/Reports/Missing.rep";
        // Paths are workspace paths that start with the project; the missing one is expected to be
        // logged as an error without stopping Stock.
        new TDQReportService().executeReport(null, missing + ",/PROJ/TDQ_Data Profiling/Reports/Stock.rep", "Default");
        assertTrue(logged.contains("ERROR Report file not found: " + missing));
        assertTrue(new File(reports, "Stock_Default.txt").exists());
        try {
            new TDQReportService().executeReport(null, null, "Default");
            fail();
        } catch (Exception e) {
            assertEquals("Report names and report paths are both null.", e.getMessage());
        }
    }
}
