package org.talend.datacleansing.core.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.dataquality.properties.TDQPatternItem;

public class TDQPatternServiceTest {

    @Rule
    public WorkspaceRule workspace = new WorkspaceRule();

    private final TDQPatternService service = new TDQPatternService();

    private TDQPatternItem email;

    @Before
    public void setUp() throws Exception {
        email = workspace.pattern("email", "Email", "java", "'^\\w+@\\w+$'", "sql", "'^[a-z]+@[a-z]+$'");
        workspace.pattern("phone", "US_Phone", "java", "'^\\d{3}-\\d{4}$'", "MySQL", "'^[0-9]{3}-[0-9]{4}$'");
        workspace.pattern("phone", "Digits", "sql", "'^[0-9]+$'");
    }

    // Runs the call on a display with a shell; the dialog it opens gets the list item at index selected and OK
    // pressed, or is closed when index < 0.
    private static <T> T withDialog(int index, Function<Shell, T> call) {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        try {
            display.asyncExec(() -> {
                for (Shell dialog : display.getShells()) {
                    if ("Select a pattern".equals(dialog.getText())) {
                        if (index < 0) {
                            dialog.close();
                            return;
                        }
                        ((List) find(dialog, List.class)).select(index);
                        dialog.getDefaultButton().notifyListeners(SWT.Selection, null);
                    }
                }
            });
            return call.apply(shell);
        } finally {
            shell.dispose();
        }
    }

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
    public void selectPatternInCellEditorGivesTheFourValues() {
        String[] picked = withDialog(0, shell -> service.selectPattern(shell, null));
        assertArrayEquals(new String[] { "id-Email", "/email/Email", "\"^\\\\w+@\\\\w+$\"", "java" }, picked);
        assertArrayEquals(new String[4], withDialog(-1, shell -> service.selectPattern(shell, null)));
    }

    @Test
    public void patternNamesAcrossSeparators() {
        assertEquals("/email/Email", service.getPatternDisplayName(email));
        assertTrue(service.isPattern(email));
        assertEquals("", service.getPatternDisplayName(PropertiesFactory.eINSTANCE.createProcessItem()));
        assertTrue(service.isSameName(email, "/email/Email"));
        assertTrue(service.isSameName(email, "\\email\\Email"));
        assertFalse(service.isSameName(email, "/phone/Email"));
    }
}
