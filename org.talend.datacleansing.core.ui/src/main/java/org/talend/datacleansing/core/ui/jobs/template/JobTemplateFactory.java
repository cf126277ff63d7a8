/*
 * Turns a named template resource into an IJobTemplate of component units and connections: load
 * finds the file beside this class and parses it line by line into a fresh unit list and
 * connection manager, then wraps both in an anonymous template. The single instance keeps no state
 * between loads.
 */
package org.talend.datacleansing.core.ui.jobs.template;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.talend.designer.jobtemplate.template.ComponentNameFilter;
import org.talend.designer.jobtemplate.template.ComponentUnit;
import org.talend.designer.jobtemplate.template.EComponentUnitType;
import org.talend.designer.jobtemplate.template.IComponentUnit;
import org.talend.designer.jobtemplate.template.IJobTemplate;
import org.talend.designer.jobtemplate.template.JobTemplateConnectionManager;
import org.talend.designer.jobtemplate.template.exceptions.TemplateException;

/**
 * Loads the job templates shipped as "<name>.template" files next to this class. Each line is either
 * "unit <id> <x> <y> [<type>] <component name regex>" or "connection <from id> <to id> <connector>"; other lines are
 * comments. Every load reads the file again, so callers may change the template they get.
 */
public final class JobTemplateFactory {

    private static final JobTemplateFactory INSTANCE = new JobTemplateFactory();

    private JobTemplateFactory() {
    }

    public static JobTemplateFactory getInstance() {
        return INSTANCE;
    }

    public IJobTemplate load(String templateName) throws TemplateException {
        // The name is resolved against this class's package, so "<name>" reads "<name>.template"
        // from the jobs/template resource folder.
        InputStream in = JobTemplateFactory.class.getResourceAsStream(templateName + ".template"); //$NON-NLS-1$
        if (in == null) {
            throw new TemplateException("Unknown job template: " + templateName); //$NON-NLS-1$
        }
        final List<IComponentUnit> units = new ArrayList<IComponentUnit>();
        final JobTemplateConnectionManager connectionManager = new JobTemplateConnectionManager();
        // The try-with-resources closes the stream even when parsing throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // A blank line splits to a first token of "" and, like any comment line, matches
                // neither branch.
                String[] t = line.trim().split("\\s+"); //$NON-NLS-1$
                if ("unit".equals(t[0])) { //$NON-NLS-1$
                    // The regex is always the last token, so the optional type moves it from t[4]
                    // to t[5]; "unit a 10 20 X" has five tokens, regex "X" and no type.
                    String regex = t[t.length - 1];
                    ComponentUnit unit = new ComponentUnit(regex, t[1]);
                    // Bad coordinates or an unknown type name throw unchecked exceptions that
                    // leave load as they are, not as a TemplateException.
                    unit.setPoint(new Point(Integer.parseInt(t[2]), Integer.parseInt(t[3])));
                    if (t.length == 6) {
                        unit.setType(EComponentUnitType.valueOf(t[4]));
                    }
                    unit.addFilter(new ComponentNameFilter("REGEXP:" + regex)); //$NON-NLS-1$
                    units.add(unit);
                } else if ("connection".equals(t[0])) { //$NON-NLS-1$
                    // Connections name units only by id, and nothing here checks the ids, so a
                    // connection line may come before its units.
                    connectionManager.getConnections()
                            .add(new JobTemplateConnectionManager.ComponentConnection(t[1], t[2], t[3]));
                }
            }
        } catch (IOException e) {
            throw new TemplateException(templateName + ": " + e.getMessage()); //$NON-NLS-1$
        }
        // The template hands out the very lists it was built from, so a caller's changes stay in
        // that instance and never reach a later load.
        return new IJobTemplate() {

            @Override
            public List<IComponentUnit> getComponentUnitList() {
                return units;
            }

            @Override
            public JobTemplateConnectionManager getConnectionManager() {
                return connectionManager;
            }
        };
    }
}
