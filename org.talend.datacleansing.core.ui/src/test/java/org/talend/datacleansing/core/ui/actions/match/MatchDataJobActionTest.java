/*
 * Drives the match cheat-sheet action step by step through its SWT dialogs. Each step runs a new
 * action inside Ui.play, whose Consumers answer the step's dialogs in order of appearance. The job
 * being built is read through the static MatchDataJobAction.builder, so nodes made by earlier
 * steps stay visible to later ones, and steps 3 onward rely on steps 1 and 2. Builder indices name
 * nodes by role: 1 main input, 2 lookup, 3 and 4 their maps, 5 the matching node, 11 and 12 the
 * key generators. results records each step=value the actions notify, true for a finished step and
 * false for a failed one.
 */
package org.talend.datacleansing.core.ui.actions.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.talend.datacleansing.core.ui.Fixtures.columns;
import static org.talend.datacleansing.core.ui.Fixtures.node;
import static org.talend.datacleansing.core.ui.Fixtures.param;
import static org.talend.datacleansing.core.ui.Ui.pick;
import static org.talend.datacleansing.core.ui.Ui.press;
import static org.talend.datacleansing.core.ui.Ui.select;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.Test;
import org.talend.core.model.properties.ProcessItem;
import org.talend.datacleansing.core.ui.Fixtures;
import org.talend.datacleansing.core.ui.Ui;
import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicJobBuilder;
import org.talend.designer.core.model.components.ExternalUtilities;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.mapper.external.data.ExternalMapperData;
import org.talend.designer.mapper.external.data.ExternalMapperTableEntry;

// Needs a display (xvfb-run): the steps' dialogs are answered through SWT.
public class MatchDataJobActionTest {

    private File ws;

    /**
     * JUnit makes a new test instance per test method, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<String>();

    // A workspace with the example's connections: delimited files customers and customers_ref, database shop_pg.
    @Before
    public void setUp() throws Exception {
        ws = Fixtures.workspace();
        // The path is relative to the working directory, which must be the plug-in project folder.
        Path from = Paths.get("../../example/data/DEMO/metadata");
        // Files.walk visits a directory before its contents, so each target folder exists before
        // its files are copied; copying a directory creates it empty.
        try (Stream<Path> files = Files.walk(from)) {
            // The stream is iterated through an Iterable cast so that the IOException thrown by
            // Files.copy can propagate, which a forEach lambda cannot do.
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, new File(ws, "DEMO/metadata/" + from.relativize(f)).toPath());
            }
        }
    }

    // Runs the cheat sheet step on a new action, as the cheat sheet does, recording the results it notifies.
    @SafeVarargs
    private final void step(String step, Consumer<Shell>... answers) {
        MatchDataJobAction action = new MatchDataJobAction();
        // Every property change of this action becomes "step=newValue", whatever the property.
        action.addPropertyChangeListener(e -> results.add(step + "=" + e.getNewValue()));
        // The step number is the action's only parameter; the run sits inside Ui.play so its
        // dialogs get the answers.
        Ui.play(() -> action.run(new String[] { step }, () -> "match.cheatsheet"), answers);
    }

    // Steps 1 and 2: file customers from the repository, then table customers of database shop_pg as lookup.
    private void inputs() {
        // Step 1 shows two dialogs: the first is confirmed as it stands, the second picks the
        // customers connection and confirms.
        step("1", s -> press(s, "OK"), s -> {
            pick(s, "customers");
            press(s, "OK");
        });
        // Step 2 sets the first combo of the type dialog to DATABASE, then picks table customers
        // under shop_pg.
        step("2", s -> {
            select(s, 0, "DATABASE");
            press(s, "OK");
        }, s -> {
            pick(s, "shop_pg", "customers");
            press(s, "OK");
        });
    }

    /**
     * Gives the labels of the node's first metadata table, as a list string.
     */
    private static String labels(Node node) {
        return node.getMetadataList().get(0).getListColumns().stream().map(c -> c.getLabel()).collect(Collectors.toList())
                .toString();
    }

    /**
     * A name "PARAM:CHILD" reads that child of a compound parameter, as in PROPERTY:PROPERTY_TYPE;
     * values are joined by spaces, and a null value shows as "null".
     */
    private static String values(Node node, String... names) {
        return Stream.of(names).map(n -> String.valueOf(n.contains(":") ? node.getElementParameter(n.split(":")[0])
                .getChildParameters().get(n.split(":")[1]).getValue() : node.getElementParameter(n).getValue()))
                .collect(Collectors.joining(" "));
    }

    // The main input reads the file of the connection with its schema; the lookup reads the table with its columns
    // prefixed, its built-in schema and its query.
    @Test
    public void testInputs() {
        inputs();
        Node main = MatchDataJobAction.builder.getNodeByIndex("1");
        assertEquals("tFileInputDelimited \"/tmp/customers.csv\" \";\" REPOSITORY file-customers",
                main.getComponent().getName() + " " + values(main, "FILENAME", "FIELDSEPARATOR", "PROPERTY:PROPERTY_TYPE",
                        "PROPERTY:REPOSITORY_PROPERTY_TYPE"));
        // The main input keeps the column names of its file connection.
        assertEquals("[id, name, email, city]", labels(main));
        Node lookup = MatchDataJobAction.builder.getNodeByIndex("2");
        // The lookup has a built-in schema, yet still names the repository table and connection it
        // came from.
        assertEquals("tPostgresqlInput \"localhost\" \"shop\" \"customers\" BUILT_IN conn-pg - customers conn-pg",
                lookup.getComponent().getName() + " " + values(lookup, "HOST", "DBNAME", "TABLE", "SCHEMA:SCHEMA_TYPE",
                        "SCHEMA:REPOSITORY_SCHEMA_TYPE", "PROPERTY:REPOSITORY_PROPERTY_TYPE"));
        // The ref_ prefix keeps lookup columns apart from the main ones once both reach the
        // matching node.
        assertEquals("[ref_id, ref_name, ref_email, ref_birth_date]", labels(lookup));
        assertEquals("\"SELECT id, name, email, birth_date FROM customers\"", values(lookup, "QUERY"));
        // Steps 1 and 2 are expected to notify nothing when they succeed.
        assertEquals("[]", results.toString());
    }

    /**
     * Gives each incoming connection of the node as "source>connection name".
     */
    private static String links(Node node) {
        return node.getIncomingConnections().stream().map(c -> c.getSource().getElementName() + ">" + c.getName())
                .collect(Collectors.toList()).toString();
    }

    // Steps 3 to 5: each map passes its input on with the isReference and resource columns, the matching node takes both
    // and a join key; a blocking key answered no inserts nothing, answered yes a tGenKey before each map, which keeps
    // its mapping; then a threshold.
    @Test
    public void testMatchingBlockingThresholds() {
        inputs();
        // "+" adds a join-key row whose two combos get a main and a lookup column; setText is
        // used, and no Selection event is fired.
        step("3", s -> {
            press(s, "+");
            Ui.all(s, Combo.class).get(0).setText("name");
            Ui.all(s, Combo.class).get(1).setText("ref_name");
            press(s, "Finish");
        });
        DynamicJobBuilder builder = MatchDataJobAction.builder;
        // Node 4 is the lookup's map: its input columns plus ref_isReference and ref_resource.
        Node map = builder.getNodeByIndex("4");
        assertEquals("[ref_id, ref_name, ref_email, ref_birth_date, ref_isReference, ref_resource]", labels(map));
        // Entries 0 and 3 pass the row3 lookup columns through, while isReference is the constant
        // true and resource is "Lookup".
        assertEquals("row3.ref_id row3.ref_birth_date true \"Lookup\"", mapping(map, 0, 3, 4, 5));
        Node match = builder.getNodeByIndex("5");
        assertEquals("[tMap_1>row0, tMap_2>row1]", links(match));
        // The matching node holds the twelve columns of both maps, six each, plus two of its own.
        assertEquals(2 + 12, match.getMetadataList().get(0).getListColumns().size());
        assertEquals("[{INPUT_COLUMN=name, LOOKUP_COLUMN=ref_name}]", values(match, "JOIN_KEY"));

        // Answering No to the blocking key adds no key generator, so node 11 stays absent.
        step("4", s -> press(s, "No"), s -> press(s, "Finish"));
        assertNull(builder.getNodeByIndex("11"));
        // Answering Yes opens two more dialogs before the wizard; this second run of step 4
        // notifies 4=true a second time.
        step("4", s -> press(s, "Yes"), s -> press(s, "OK"), s -> press(s, "OK"), s -> press(s, "Finish"));
        map = builder.getNodeByIndex("3");
        Node key = builder.getNodeByIndex("11");
        // tGenKey_1 now sits between the file input and the main map (node 3), at the expected
        // position.
        assertEquals("[tFileInputDelimited_1>row2] [tGenKey_1>row2_tGenKey_1] 175,400", links(key) + " " + links(map) + " "
                + key.getPosX() + "," + key.getPosY());
        assertEquals("[id, name, email, city, isReference, resource, T_GEN_KEY]", labels(map));
        // On the main side isReference is false, resource is "Resource", and the generated key is
        // mapped through from tGenKey_1.
        assertEquals("row2_tGenKey_1.id false \"Resource\" row2_tGenKey_1.T_GEN_KEY", mapping(map, 0, 4, 5, 6));
        // Node 12 is the lookup's key generator, fed by the PostgreSQL input.
        assertEquals("[tPostgresqlInput_1>row3]", links(builder.getNodeByIndex("12")));
        // Blocking pairs the generated key column on both sides.
        assertEquals("[{INPUT_COLUMN=T_GEN_KEY, LOOKUP_COLUMN=T_GEN_KEY}]", values(match, "BLOCKING_DEFINITION"));

        step("5", s -> {
            Ui.type(s, "MATCHING_THRESHOLD", "0.8");
            press(s, "Finish");
        });
        assertEquals("0.8", values(match, "MATCHING_THRESHOLD"));
        // Step 4 appears twice because the run answered No also finished with true.
        assertEquals("[3=true, 4=true, 4=true, 5=true]", results.toString());
    }

    // Steps 6 to 8 and finish: matches to a file, possible matches split, aggregated and written to a MySQL table
    // whose database name is left empty, unmatched to a file; the job saved holds the ten nodes linked as the steps
    // say, and it is run.
    @Test
    public void testOutputs() {
        List<String> log = Fixtures.log();
        inputs();
        // Steps 3 to 6 take their defaults, each with a single Finish.
        step("3", s -> press(s, "Finish"));
        step("4", s -> press(s, "No"), s -> press(s, "Finish"));
        step("5", s -> press(s, "Finish"));
        step("6", s -> press(s, "Finish"));
        // Choosing Database and then MySQL changes the page, so each later action is queued with
        // asyncExec and runs in a later pass of the event loop, after the events queued by the
        // previous selection.
        step("7", s -> {
            select(s, 0, "Database");
            s.getDisplay().asyncExec(() -> {
                select(s, 1, "MySQL");
                s.getDisplay().asyncExec(() -> {
                    Ui.type(s, "HOST", "\"localhost\"");
                    Ui.type(s, "TABLE", "\"possible_matches\"");
                    // A finish that fails leaves the page open: it is closed, and the step fails.
                    s.getDisplay().asyncExec(() -> {
                        // The check is needed because this runnable runs after Finish; a finish
                        // that succeeds has already disposed the shell.
                        if (!s.isDisposed()) {
                            s.close();
                        }
                    });
                    press(s, "Finish");
                });
            });
        });
        step("8", s -> press(s, "Finish"));
        // Step -1 finishes the job. It opens no dialog and, by the final check below, notifies
        // nothing.
        step("-1");

        ProcessType job = Fixtures.savedJob(ws);
        // Nine links join the ten saved nodes; the possible matches go through tSplitRow and
        // tAggregateRow to MySQL.
        assertEquals(Arrays.asList("tFileInputDelimited_1>tMap_1:row2:FLOW", "tPostgresqlInput_1>tMap_2:row3:FLOW",
                "tMap_1>tRecordMatching_1:row0:FLOW", "tMap_2>tRecordMatching_1:row1:FLOW",
                "tRecordMatching_1>tFileOutputDelimited_1:row4:MATCHES", "tRecordMatching_1>tSplitRow_1:row5:POSSIBLE_MATCHES",
                "tRecordMatching_1>tFileOutputDelimited_3:row8:NON_MATCHES", "tSplitRow_1>tAggregateRow_1:row6:FLOW",
                "tAggregateRow_1>tMysqlOutput_1:row7:FLOW"), Fixtures.links(job));
        assertEquals("file-customers", param(node(job, "tFileInputDelimited"), "PROPERTY:REPOSITORY_PROPERTY_TYPE"));
        assertTrue(cells(node(job, "tMap")).containsAll(Arrays.asList("NAME=isReference", "EXPRESSION=false")));
        assertEquals(14, columns(node(job, "tRecordMatching")).size());
        NodeType possible = node(job, "tMysqlOutput");
        // The database name is the empty quoted string, since step 7 typed none.
        assertEquals("\"localhost\" \"\" \"possible_matches\" CREATE_IF_NOT_EXISTS", param(possible, "HOST") + " "
                + param(possible, "DBNAME") + " " + param(possible, "TABLE") + " " + param(possible, "TABLE_ACTION"));
        List<String> split = columns(node(job, "tSplitRow"));
        // The split holds twelve columns prefixed S_, weight first and ref_birth_date last.
        assertEquals("12 S_MATCHING_WEIGHT:id_Double S_ref_birth_date:id_Date", split.size() + " " + split.get(0) + " "
                + split.get(11));
        // S_isReference is fed from both sides' isReference columns, so one table holds rows of
        // either side.
        assertTrue(cells(node(job, "tSplitRow")).containsAll(Arrays.asList("S_isReference=row5.isReference",
                "S_isReference=row5.ref_isReference", "S_ref_id=row5.ref_id")));
        assertTrue(cells(node(job, "tAggregateRow")).containsAll(Arrays.asList("FUNCTION=first", "OUTPUT_COLUMN=S_id")));
        // By position in the saved node list, nodes 5 and 9 are the matches and unmatched file
        // outputs.
        assertEquals("\"/tmp/matches.csv\" \"/tmp/unmatched.csv\"", param((NodeType) job.getNode().get(5),
                "FILENAME") + " " + param((NodeType) job.getNode().get(9), "FILENAME"));
        assertTrue(job.getNote().get(0).getText().endsWith("file \"/tmp/customers.csv\" to the reference data in \"shop\"."
                + "\"customers\" and\n sends the possible duplicate records in \"\".\"possible_matches\""));
        // The job's label is read from the ProcessItem that contains the saved process.
        String label = ((ProcessItem) job.eContainer()).getProperty().getLabel();
        // The job is expected to log its run with its label and its ten components.
        assertTrue(log.toString(), log.contains("INFO Run job " + label + " (10 components)"));
        assertEquals("[3=true, 4=true, 5=true, 6=true, 7=true, 8=true]", results.toString());
    }

    // The cells of the node's table parameters as "column=value".
    @SuppressWarnings("unchecked")
    private static List<String> cells(NodeType node) {
        // Flattens the rows of every table parameter into elementRef=value strings, so order
        // within each parameter is kept.
        return ((List<ElementParameterType>) node.getElementParameter()).stream().flatMap(p -> p.getElementValue().stream())
                .map(v -> v.getElementRef() + "=" + v.getValue()).collect(Collectors.toList());
    }

    // The expressions of those entries of the map's output table.
    private static String mapping(Node map, int... rows) {
        // getExternalNodeReadyToOpen loads the map's external data; the rows are indices into its
        // first output table's entries.
        ExternalMapperData data = (ExternalMapperData) ExternalUtilities.getExternalNodeReadyToOpen(map).getExternalData();
        List<ExternalMapperTableEntry> entries = data.getOutputTables().get(0).getMetadataTableEntries();
        return IntStream.of(rows).mapToObj(i -> entries.get(i).getExpression()).collect(Collectors.joining(" "));
    }

    // An input dialog cancelled, the type, the repository object or a new connection, fails the step.
    @Test
    public void testCancelledInput() {
        // Cancelling the first dialog of step 1 fails it, and so does cancelling the second after
        // OK on the first.
        step("1", s -> press(s, "Cancel"));
        step("1", s -> press(s, "OK"), s -> press(s, "Cancel"));
        // The step fails as one cancelled, with no error on the way.
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // System.err is swapped to capture anything printed and is restored in finally, even when
        // the step fails.
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(errors));
        try {
            step("2", s -> {
                select(s, 0, "DATABASE");
                Ui.all(s, Button.class).get(0).setSelection(false);
                press(s, "Choose from the repository");
                press(s, "OK");
            }, s -> press(s, "Cancel"));
        } finally {
            System.setErr(stderr);
        }
        // Nothing must have been printed while step 2 was cancelled.
        assertEquals("", errors.toString());
        // Each cancelled step notifies false once.
        assertEquals("[1=false, 1=false, 2=false]", results.toString());
    }
}
