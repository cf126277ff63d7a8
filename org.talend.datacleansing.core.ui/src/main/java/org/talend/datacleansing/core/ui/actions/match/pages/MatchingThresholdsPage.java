/*
 * Shows the tRecordMatching node's advanced-category properties as a wizard page for the matching
 * thresholds; the page has no control when initNode finds no such node.
 */
package org.talend.datacleansing.core.ui.actions.match.pages;

import org.eclipse.swt.widgets.Composite;
import org.talend.core.model.process.EComponentCategory;
import org.talend.datacleansing.core.ui.i18n.Messages;
import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicJobBuilder;
import org.talend.datacleansing.core.ui.jobs.dynamic.ui.ANodePropertyPage;
import org.talend.designer.core.ui.editor.nodes.Node;

public class MatchingThresholdsPage extends ANodePropertyPage {

    public MatchingThresholdsPage(DynamicJobBuilder builder) {
        super("MatchingThresholds", builder);//$NON-NLS-1$
        setTitle(Messages.getString("MatchingThresholdsPage_ThresholdTitle"));//$NON-NLS-1$
        setMessage(Messages.getString("MatchingThresholdsPage_ThresholdMsg"));//$NON-NLS-1$
    }

    @Override
    public void createControl(Composite parent) {
        // When node is null, neither setControl nor the base createControl is called.
        if (node != null) {
            setControl(createPropertyComposite(parent, node, EComponentCategory.ADVANCED));
        }
    }

    @Override
    protected Node initNode(DynamicJobBuilder jobBuilder) {
        // Looked up by name only, unlike ChooseMatchingFiledPage, which also matches the bundle.
        return jobBuilder.getNodeByName("tRecordMatching");//$NON-NLS-1$
    }

}
