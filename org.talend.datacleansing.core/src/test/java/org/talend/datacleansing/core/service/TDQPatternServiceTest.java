/*
 * Checks TDQPatternService against the pattern items that setUp writes into the WorkspaceRule
 * folder: Email has java and sql bodies, US_Phone has java and MySQL bodies, and Digits has only
 * an sql body. The tests cover the list built for a database type, the selection dialog, the regex
 * chosen for single-pattern and multi-pattern nodes, and display names. Dialog tests go through
 * withDialog. It queues a runnable that, once the service's dialog is open, either selects a list
 * item and presses OK or closes the dialog.
 */
package org.talend.datacleansing.core.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.talend.core.model.components.IComponentsService;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.dataquality.properties.TDQPatternItem;
import org.talend.designer.core.model.components.ElementParameter;
import org.talend.designer.core.ui.editor.nodes.Node;

public class TDQPatternServiceTest {

    /**
     * JUnit runs the rule around setUp, so each test gets a fresh temporary folder, and the
     * workspace property already points at it before any pattern is written.
     */
    @Rule
    public WorkspaceRule workspace = new WorkspaceRule();

    private final TDQPatternService service = new TDQPatternService();

    private TDQPatternItem email;

    private TDQPatternItem phone;

    @Before
    public void setUp() throws Exception {
        email = workspace.pattern("email", "Email", "java", "'^\\w+@\\w+$'", "sql", "'^[a-z]+@[a-z]+$'");
        phone = workspace.pattern("phone", "US_Phone", "java", "'^\\d{3}-\\d{4}$'", "MySQL", "'^[0-9]{3}-[0-9]{4}$'");
        // Digits shares the phone folder with US_Phone but has only an sql body, which shows where
        // the lists fall back to sql expressions.
        workspace.pattern("phone", "Digits", "sql", "'^[0-9]+$'");
    }

    // A designer node of the component, as the host studio hands it, with its database type set.
    private static Node node(String component, String dbType) {
        Node node = new Node(IComponentsService.get().getComponentsFactory().get(component));
        if (dbType != null) {
            node.getElementParameter("PATTERN_REGEX_DB").setValue(dbType);
        }
        return node;
    }

    private static Object value(Node node, String name) {
        return node.getElementParameter(name).getValue();
    }

    @Test
    public void patternListForTheDatabaseType() {
        Node node = node("tPatternCheck", "MySQL");
        IElementParameter dbType = node.getElementParameter("PATTERN_REGEX_DB");
        ElementParameter list = new ElementParameter(node);
        // For MySQL the expected list holds the sql bodies of Email and Digits and the MySQL body
        // of US_Phone, sorted by display name, with values in their stored single-quoted form.
        service.overridePatternList(dbType, list);
        assertEquals("[/email/Email, /phone/Digits, /phone/US_Phone]", Arrays.toString(list.getListItemsDisplayCodeName()));
        assertEquals("['^[a-z]+@[a-z]+$', '^[0-9]+$', '^[0-9]{3}-[0-9]{4}$']", Arrays.toString(list.getListItemsValue()));
        dbType.setValue("PostgreSQL");
        // For PostgreSQL, US_Phone drops out because it has neither an sql body nor a PostgreSQL
        // body.
        service.overridePatternList(dbType, list, "PROJ");
        assertEquals("[/email/Email, /phone/Digits]", Arrays.toString(list.getListItemsDisplayCodeName()));
        // With no database type, values are expected as double-quoted Java literals with each
        // backslash doubled, so the stored '^\w+@\w+$' becomes "^\\w+@\\w+$". Digits has no java
        // body but still appears, with its sql body requoted.
        service.overridePatternList(null, list);
        assertEquals("[\"^\\\\w+@\\\\w+$\", \"^[0-9]+$\", \"^\\\\d{3}-\\\\d{4}$\"]", Arrays.toString(list.getListItemsValue()));
    }

    // Runs the call on a display with a shell; the dialog it opens gets the list item at index selected and OK
    // pressed, or is closed when index < 0.
    private static <T> T withDialog(int index, Function<Shell, T> call) {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        try {
            // The runnable is only queued; it runs once the dialog opened inside call spins the
            // display's event loop, so the dialog is on screen by then.
            display.asyncExec(() -> {
                for (Shell dialog : display.getShells()) {
                    if ("Select a pattern".equals(dialog.getText())) {
                        if (index < 0) {
                            dialog.close();
                            return;
                        }
                        ((List) find(dialog, List.class)).select(index);
                        // List.select fires no selection event, so sending SWT.Selection to the
                        // default button is what confirms the choice.
                        dialog.getDefaultButton().notifyListeners(SWT.Selection, null);
                    }
                }
            });
            return call.apply(shell);
        } finally {
            shell.dispose();
        }
    }

    /**
     * Depth-first search that tests the control itself before its children, giving the first match
     * or null.
     */
    private static Control find(Control control, Class<?> type) {
        if (type.isInstance(control)) {
            return control;
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                Control found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void selectedPatternFillsTheNode() {
        Node node = node("tPatternCheck", "MySQL");
        IElementParameter dbType = node.getElementParameter("PATTERN_REGEX_DB");
        // Index 2 is US_Phone, the third entry of the MySQL list, so the node gets its id, display
        // name, MySQL body and database type.
        assertTrue(withDialog(2, shell -> service.selectPattern(dbType, node)));
        String[] filled = { "id-US_Phone", "/phone/US_Phone", "'^[0-9]{3}-[0-9]{4}$'", "MySQL" };
        String[] names = { "PATTERN_ID", "PATTERN_NAME", "PATTERN_REGEX", "PATTERN_REGEX_DB" };
        for (int i = 0; i < names.length; i++) {
            assertEquals(filled[i], value(node, names[i]));
        }
        dbType.setValue("java");
        // Closing the dialog makes selectPattern return false and leaves the node's parameters as
        // the previous pick set them.
        assertFalse(withDialog(-1, shell -> service.selectPattern(dbType, node)));
        assertEquals("'^[0-9]{3}-[0-9]{4}$'", value(node, "PATTERN_REGEX"));

        // With a shell and a null database type, the pick comes back as id, name, regex and type,
        // with the regex in double-quoted java form.
        String[] picked = withDialog(0, shell -> service.selectPattern(shell, null));
        assertArrayEquals(new String[] { "id-Email", "/email/Email", "\"^\\\\w+@\\\\w+$\"", "java" }, picked);
        assertArrayEquals(new String[4], withDialog(-1, shell -> service.selectPattern(shell, null)));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void regexOfSingleAndMultiPatternNodes() {
        Node single = node("tPatternCheck", "MySQL");
        assertEquals("'^[0-9]{3}-[0-9]{4}$'", service.getRegex(single, phone));
        Node multi = node("tMultiPatternCheck", null);
        java.util.List<Object> rows = (java.util.List<Object>) value(multi, "SCHEMA_PATTERN_CHECK");
        String[][] nameTypes = { { "/phone/Digits", "sql" }, { "/email/Email", "java" }, { "/email/Email", "sql" } };
        for (String[] nameType : nameTypes) {
            Map<String, String> row = new HashMap<>();
            row.put("PATTERN_NAME", nameType[0]);
            row.put("PATTERN_DB_TYPE", nameType[1]);
            rows.add(row);
        }
        // The Email rows name java before sql, and the expected regex is the java body converted
        // to a double-quoted literal.
        assertEquals("\"^\\\\w+@\\\\w+$\"", service.getRegex(multi, email));
        // No row names /phone/US_Phone (only /phone/Digits), so the phone pattern yields an empty
        // string.
        assertEquals("", service.getRegex(multi, phone));
        assertTrue(service.isSinglePatternNode(single) && !service.isMultiPatternNode(single));
        assertTrue(service.isMultiPatternNode(multi) && !service.isSinglePatternNode(multi));
    }

    @Test
    public void patternNamesAcrossSeparators() {
        assertEquals("/email/Email", service.getPatternDisplayName(email));
        assertTrue(service.isPattern(email));
        assertEquals("", service.getPatternDisplayName(PropertiesFactory.eINSTANCE.createProcessItem()));
        assertTrue(service.isSameName(email, "/email/Email"));
        // Backslash separators count as the same name; the next check shows that the folder must
        // still match.
        assertTrue(service.isSameName(email, "\\email\\Email"));
        assertFalse(service.isSameName(email, "/phone/Email"));
    }
}
