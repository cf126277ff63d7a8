/*
 * Adds the output node that receives the match node's NON_MATCHES rows in the generated match job
 * and names its file unmatched.csv. Unlike the possible-matches page, it adds no intermediate
 * nodes: output index 10 is wired straight from node 5 at a fixed canvas position. The output type
 * combo offers file and database before the base entries.
 */
package org.talend.datacleansing.core.ui.actions.match.pages;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.widgets.Combo;
import org.talend.datacleansing.core.ui.i18n.Messages;
import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicJobBuilder;
import org.talend.datacleansing.core.ui.jobs.dynamic.ui.AOutputPropertyPage;
import org.talend.datacleansing.core.ui.jobs.dynamic.ui.AStardandOutputPropertyPage;
import org.talend.designer.core.ui.editor.nodes.Node;

public class UnmatchedOutputPage extends AStardandOutputPropertyPage {

    private static final String UNMATCHED_OUTPUT_FILENAME = "unmatched.csv"; //$NON-NLS-1$

    public UnmatchedOutputPage(DynamicJobBuilder builder) {
        super("UnmatchedOutput", builder); //$NON-NLS-1$
        setTitle(Messages.getString("UnmatchedOutputPage_UnmatchTitile")); //$NON-NLS-1$
        setMessage(Messages.getString("UnmatchedOutputPage_UnmatchMsg")); //$NON-NLS-1$

    }

    @Override
    protected String getResourceNodeIndex() {
        // Index 5 is the match node, the same node the possible-matches branch splits from.
        return "5";
    }

    @Override
    protected String getCurrentNodeIndex() {
        return "10";
    }

    @Override
    protected String getConnectionType() {
        return "NON_MATCHES";
    }

    @Override
    protected Point getNodeLocation() {
        return new Point(600, 550);
    }

    @Override
    protected Node initNode(final DynamicJobBuilder jobBuilder) {
        Node unmatchNode = super.initNode(jobBuilder);
        // only works after initNode.
        changeOutputFileName(unmatchNode, UNMATCHED_OUTPUT_FILENAME);
        return unmatchNode;
    }

    @Override
    protected void handleOutputTypeList(final Combo typeList) {
        typeList.add(AOutputPropertyPage.EOutputType.FILE.getName());
        typeList.add(AOutputPropertyPage.EOutputType.DATABASE.getName());
        super.handleOutputTypeList(typeList);
    }

}
