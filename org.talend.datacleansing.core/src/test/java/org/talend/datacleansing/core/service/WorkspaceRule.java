/*
 * A JUnit temporary folder that becomes the workspace before each test, by setting the system
 * property "workspace" that the stubbed ResourcesPlugin reads. It writes pattern and report items
 * as XMI files into its project folder PROJ through HostModel. Each item gets an id, label,
 * display name and repository state path in the form the tests expect back.
 */
package org.talend.datacleansing.core.service;

import java.io.File;
import java.io.IOException;

import org.junit.rules.TemporaryFolder;
import org.talend.commons.emf.HostModel;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.core.model.properties.Property;
import org.talend.dataquality.domain.pattern.Pattern;
import org.talend.dataquality.domain.pattern.RegularExpression;
import org.talend.dataquality.properties.TDQPatternItem;
import org.talend.dataquality.properties.TDQReportItem;
import org.talend.dataquality.reports.TdReport;

import orgomg.cwm.objectmodel.core.Expression;

/**
 * A workspace folder with one project, PROJ, holding the item files the host studio keeps there.
 */
public class WorkspaceRule extends TemporaryFolder {

    @Override
    protected void before() throws Throwable {
        // The folder must exist before its path is published, so super.before() comes first.
        super.before();
        System.setProperty("workspace", getRoot().getPath());
    }

    public File project() {
        return new File(getRoot(), "PROJ");
    }

    private static void describe(Item item, String name, String path) {
        Property property = PropertiesFactory.eINSTANCE.createProperty();
        // Ids are "id-" plus the name, e.g. "id-US_Phone", which the pattern tests expect back in
        // PATTERN_ID.
        property.setId("id-" + name);
        property.setLabel(name);
        property.setDisplayName(name);
        item.setProperty(property);
        item.setState(PropertiesFactory.eINSTANCE.createItemState());
        item.getState().setPath(path);
    }

    // A pattern item in Regex/<folder> with one expression per (language, body) pair.
    public TDQPatternItem pattern(String folder, String name, String... languageBodies) throws IOException {
        TDQPatternItem item = HostModel.create(TDQPatternItem.class);
        // An empty folder gives the state path "Regex" rather than "Regex/".
        describe(item, name, folder.isEmpty() ? "Regex" : "Regex/" + folder);
        item.setPattern(HostModel.create(Pattern.class));
        item.getPattern().setName(name);
        // Arguments are read as language and body pairs; an odd count throws
        // ArrayIndexOutOfBoundsException when the last body is read.
        for (int i = 0; i < languageBodies.length; i += 2) {
            RegularExpression regex = HostModel.create(RegularExpression.class);
            regex.setExpression(HostModel.create(Expression.class));
            regex.getExpression().setLanguage(languageBodies[i]);
            regex.getExpression().setBody(languageBodies[i + 1]);
            item.getPattern().getComponents().add(regex);
        }
        HostModel.save(new File(project(), "TDQ_Libraries/Patterns/Regex/" + folder + "/" + name + ".pattern"), item);
        return item;
    }

    public void report(String name) throws IOException {
        TDQReportItem item = HostModel.create(TDQReportItem.class);
        describe(item, name, "");
        item.setReport(HostModel.create(TdReport.class));
        item.getReport().setName(name);
        // Reports land where TDQReportServiceTest looks for them, e.g. /PROJ/TDQ_Data
        // Profiling/Reports/Stock.rep.
        HostModel.save(new File(project(), "TDQ_Data Profiling/Reports/" + name + ".rep"), item);
    }
}
