/*
 * Test helpers of two kinds: builders create model objects in memory (a table under its
 * connection, an analysis holding one rule indicator, a report in an XMI resource, context
 * groups), and readers open the one saved job file of a workspace and flatten its nodes,
 * parameters, columns and links into strings for assertions. workspace() points the "workspace"
 * system property at a new folder whose DEMO project savedJob later searches, and log() installs
 * an appender that keeps collecting for the rest of the JVM.
 */
package org.talend.datacleansing.core.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.talend.commons.emf.HostModel;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.properties.ProcessItem;
import org.talend.cwm.relational.TdColumn;
import org.talend.cwm.relational.TdTable;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.analysis.AnalysisResult;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.reports.TdReport;
import org.talend.designer.core.model.utils.emf.talendfile.ColumnType;
import org.talend.designer.core.model.utils.emf.talendfile.ConnectionType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

import orgomg.cwm.objectmodel.core.ModelElement;
import orgomg.cwm.objectmodel.core.Package;
import orgomg.cwm.resource.relational.Catalog;
import orgomg.cwm.resource.relational.Schema;

/**
 * Builds the model objects the jobs start from and reads back the jobs they save.
 */
public final class Fixtures {

    private Fixtures() {
    }

    // A workspace holding one project, DEMO, in a new temporary folder.
    public static File workspace() throws IOException {
        File ws = Files.createTempDirectory("ws").toFile();
        new File(ws, "DEMO").mkdirs();
        // Each call points the property at a fresh folder, replacing the one an earlier test set;
        // Main takes its workspace from this property.
        System.setProperty("workspace", ws.getPath());
        return ws;
    }

    // A table of a new database connection, below a catalog and/or a schema; columns are "name:talendType".
    public static TdTable table(String dbType, String catalog, String schema, String name, String... columns) {
        DatabaseConnection connection = HostModel.create(DatabaseConnection.class);
        connection.setDatabaseType(dbType);
        connection.setServerName("localhost");
        connection.setPort("3306");
        connection.setUsername("dq");
        connection.setRawPassword("secret");
        connection.setSID("sid");
        List<ModelElement> owner = null;
        // Catalog comes before schema so it becomes the outer package: catalog "db" and schema
        // "dbo" give connection > db > dbo > table, while schema alone gives connection > dbo >
        // table.
        for (Package p : new Package[] { catalog == null ? null : HostModel.create(Catalog.class),
                schema == null ? null : HostModel.create(Schema.class) }) {
            if (p != null) {
                p.setName(p instanceof Catalog ? catalog : schema);
                if (owner == null) {
                    connection.getDataPackage().add(p);
                } else {
                    owner.add(p);
                }
                // owner ends as the contents of the innermost package; with both catalog and
                // schema null it stays null and adding the table fails, so at least one is
                // required.
                owner = HostModel.list(p, "ownedElement");
            }
        }
        TdTable table = HostModel.create(TdTable.class);
        table.setName(name);
        owner.add(table);
        for (String column : columns) {
            TdColumn c = HostModel.create(TdColumn.class);
            // Each column spec needs a colon: "amount:T" gives name "amount" and Talend type "T".
            c.setName(column.split(":")[0]);
            c.setTalendType(column.split(":")[1]);
            table.getColumns().add(c);
        }
        return table;
    }

    // A DQ rule indicator over the element, in an analysis with that data filter and context groups
    // "group:var=value".
    public static Indicator ruleIndicator(ModelElement element, String dataFilter, String contextGroup, String... contexts) {
        Analysis analysis = HostModel.create(Analysis.class);
        HostModel.set(analysis, "dataFilter", dataFilter);
        HostModel.set(analysis, "contextGroupName", contextGroup);
        for (String context : contexts) {
            HostModel.list(analysis, "context").add(context(context));
        }
        AnalysisResult result = HostModel.create(AnalysisResult.class);
        // Main.dqRuleJob reads this "results" feature and takes its first indicator, which is the
        // one made here.
        HostModel.set(analysis, "results", result);
        Indicator indicator = HostModel.create(Indicator.class);
        indicator.setName("rule1");
        indicator.setAnalyzedElement(element);
        result.getIndicators().add(indicator);
        return indicator;
    }

    // A context group from "group:var=value".
    public static ContextType context(String spec) {
        ContextType context = HostModel.create(ContextType.class);
        context.setName(spec.split(":")[0]);
        ContextParameterType param = HostModel.create(ContextParameterType.class);
        param.setName(spec.split(":")[1].split("=")[0]);
        // The value is everything after the first '=', so "prod:url=a=b" gives group "prod",
        // variable "url" and value "a=b"; each group gets exactly one variable.
        param.setValue(spec.substring(spec.indexOf('=') + 1));
        context.getContextParameter().add(param);
        return context;
    }

    // A PostgreSQL datamart setting from the system properties pg.host, pg.port, pg.db, pg.user, pg.password.
    public static String pg(String key) {
        String defaults = "host=localhost port=5432 db=tdq_datamart user=tdq password=tdq";
        // The regex keeps the token after "key=" in the defaults, so "port" yields "5432"; a key
        // absent from that string matches nothing and returns the whole defaults string.
        return System.getProperty("pg." + key, defaults.replaceAll(".*" + key + "=(\\S+).*", "$1"));
    }

    // A report named "alert demo" (UUID _demoReport) whose datamart is on the PostgreSQL server of pg(), with that type,
    // schema, URL and password, and context groups "group:var=value" of which the first is the last-run one.
    public static TdReport report(File ws, String dbType, String schema, String url, String password, String... contexts) {
        TdReport report = HostModel.create(TdReport.class);
        report.setName("alert demo");
        // Name/value pairs that the loop below applies two at a time; the last-run context is the
        // group of the first spec, "prod" for "prod:host=db1", or null when there are no specs.
        String[] settings = { "dbType", dbType, "dbVersion", "15", "host", pg("host"), "port", pg("port"), "dbName", pg("db"),
                "schema", schema, "user", pg("user"), "password", password, "url", url, "lastRunContext",
                contexts.length > 0 ? contexts[0].split(":")[0] : null };
        for (int i = 0; i < settings.length; i += 2) {
            HostModel.set(report, settings[i], settings[i + 1]);
        }
        for (String context : contexts) {
            report.getContext().add(context(context));
        }
        XMLResource resource = (XMLResource) new ResourceSetImpl().createResource(URI.createFileURI(ws + "/report.rep"));
        resource.getContents().add(report);
        // The report is only attached to an in-memory resource, which gives it a URI and the XML
        // ID "_demoReport"; nothing is written to report.rep here.
        resource.setID(report, "_demoReport");
        return report;
    }

    // The job of the single job item of the workspace, read from its file.
    public static ProcessType savedJob(File ws) {
        File[] files = new File(ws, "DEMO/process").listFiles();
        // Exactly one job must have been saved in the DEMO project; if the process folder does not
        // exist, listFiles returns null and this line throws NullPointerException.
        assertEquals(1, files.length);
        URI uri = URI.createFileURI(files[0].getAbsolutePath());
        // A new resource set on each call reads the file as it now is on disk.
        return ((ProcessItem) new ResourceSetImpl().getResource(uri, true).getContents().get(0)).getProcess();
    }

    @SuppressWarnings("unchecked")
    public static NodeType node(ProcessType job, String componentName) {
        // Returns the first node with that component name; when none matches, the test fails with
        // AssertionError instead of getting null.
        for (NodeType node : (List<NodeType>) job.getNode()) {
            if (node.getComponentName().equals(componentName)) {
                return node;
            }
        }
        throw new AssertionError("no node " + componentName);
    }

    @SuppressWarnings("unchecked")
    public static String param(NodeType node, String name) {
        for (ElementParameterType param : (List<ElementParameterType>) node.getElementParameter()) {
            if (param.getName().equals(name)) {
                // The value comes back as stored, so a text filled by
                // NodeParameterHelper.fillTextNode reads as a Java string literal while a context
                // variable reads bare.
                return param.getValue();
            }
        }
        throw new AssertionError("no parameter " + name);
    }

    // The columns of the node's main schema as "label:type[:pattern]".
    public static List<String> columns(NodeType node) {
        List<String> result = new ArrayList<String>();
        // Only the first metadata table is read; a column gives "amount:T" without a pattern and
        // "amount:T:p" with pattern p.
        for (ColumnType c : node.getMetadata().get(0).getColumn()) {
            result.add(c.getName() + ":" + c.getType() + (c.getPattern() == null ? "" : ":" + c.getPattern()));
        }
        return result;
    }

    // The job's links as "source>target:name:connector".
    public static List<String> links(ProcessType job) {
        List<String> result = new ArrayList<String>();
        for (ConnectionType c : job.getConnection()) {
            result.add(c.getSource() + ">" + c.getTarget() + ":" + c.getLabel() + ":" + c.getConnectorName());
        }
        return result;
    }

    // Collects the messages logged from now on.
    public static List<String> log() {
        final List<String> messages = new ArrayList<String>();
        // The appender is never removed, so messages from later tests land in this list too, and
        // each call adds another appender.
        Logger.getRootLogger().addAppender(new AppenderSkeleton() {

            @Override
            protected void append(LoggingEvent event) {
                // Entries are the level, a space, then the message, for example "WARN some text".
                messages.add(event.getLevel() + " " + event.getRenderedMessage());
            }

            public boolean requiresLayout() {
                return false;
            }

            public void close() {
            }
        });
        return messages;
    }
}
