/*
 * Output page whose file output is the delimited file output component from the local provider
 * bundle; everything else comes from AOutputPropertyPage and its subclasses.
 */
package org.talend.datacleansing.core.ui.jobs.dynamic.ui;

import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicJobBuilder;
import org.talend.designer.core.ui.editor.nodes.Node;

public abstract class AStardandOutputPropertyPage extends AOutputPropertyPage {
    public AStardandOutputPropertyPage(String pageName, DynamicJobBuilder builder) {
        super(pageName, builder);
    }

    @Override
    protected Node getFileOutputNode() {
        return getNode(ANodePropertyPage.LOCAL_PROV_BUNDLE_NAME, FILE_DELIMITED_OUTPUT);
    }
}
