/*
 * Sets up the output node for exact matches at index "6", placed at (600, 250) and fed from
 * matching node "5" over its MATCHES connection. The node writes to matches.csv by default and
 * offers file and database output. The overridden hooks supply the values the standard output page
 * uses to build this node.
 */
package org.talend.datacleansing.core.ui.actions.match.pages;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.widgets.Combo;
import org.talend.datacleansing.core.ui.i18n.Messages;
import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicJobBuilder;
import org.talend.datacleansing.core.ui.jobs.dynamic.ui.AOutputPropertyPage;
import org.talend.datacleansing.core.ui.jobs.dynamic.ui.AStardandOutputPropertyPage;
import org.talend.designer.core.ui.editor.nodes.Node;

/**
 * Output page for the exact matches.
 */
public class ExactOutputPage extends AStardandOutputPropertyPage {

    private static final String MATCHES_OUTPUT_FILENAME = "matches.csv";//$NON-NLS-1$

    public ExactOutputPage(DynamicJobBuilder builder) {
        super("ExactOutput", builder);//$NON-NLS-1$
        setTitle(Messages.getString("ExactOutputPage.ExactOut"));//$NON-NLS-1$
        setMessage(Messages.getString("ExactOutputPage.ExactMsg"));//$NON-NLS-1$
    }

    @Override
    protected String getResourceNodeIndex() {
        // "5" is the tRecordMatching node created by ChooseMatchingFiledPage.
        return "5";
    }

    @Override
    protected String getCurrentNodeIndex() {
        return "6";
    }

    @Override
    protected String getConnectionType() {
        return "MATCHES";
    }

    @Override
    protected Point getNodeLocation() {
        return new Point(600, 250);
    }

    @Override
    protected Node initNode(DynamicJobBuilder jobBuilder) {
        Node exactOutputNode = super.initNode(jobBuilder);
        // The file name is changed only after the base initNode has returned the node.
        changeOutputFileName(exactOutputNode, MATCHES_OUTPUT_FILENAME);
        return exactOutputNode;
    }

    @Override
    protected void handleOutputTypeList(Combo typeList) {
        // File and database are added before the base handler runs, so they come ahead of anything
        // it adds.
        typeList.add(AOutputPropertyPage.EOutputType.FILE.getName());
        typeList.add(AOutputPropertyPage.EOutputType.DATABASE.getName());
        super.handleOutputTypeList(typeList);
    }

}
