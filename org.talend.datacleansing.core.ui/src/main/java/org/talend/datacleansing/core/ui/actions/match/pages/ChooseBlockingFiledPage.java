/*
 * Offers the user a blocking key on top of the match job that ChooseMatchingFiledPage builds. The
 * first time the page builds its control it asks a yes/no question. On yes, it puts a tGenKey node
 * in front of each of the two tMap nodes ("3" and "4"). It feeds each generated T_GEN_KEY column
 * through its tMap and opens a configuration view for each tGenKey. It then appends a
 * T_GEN_KEY/T_GEN_KEY pair to the matching node's BLOCKING_DEFINITION list. initNode selects the
 * tRecordMatching node and shows BLOCKING_DEFINITION instead of JOIN_KEY.
 */
package org.talend.datacleansing.core.ui.actions.match.pages;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IExternalNode;
import org.talend.datacleansing.core.ui.i18n.Messages;
import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicJobBuilder;
import org.talend.datacleansing.core.ui.jobs.dynamic.ui.ANodePropertyPage;
import org.talend.designer.component.preview.dq.TGenkeyViewProfileAction;
import org.talend.designer.core.model.components.ExternalUtilities;
import org.talend.designer.core.ui.editor.cmd.ExternalNodeChangeCommand;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.mapper.external.data.ExternalMapperData;
import org.talend.designer.mapper.external.data.ExternalMapperTable;
import org.talend.designer.mapper.external.data.ExternalMapperTableEntry;

public class ChooseBlockingFiledPage extends ANodePropertyPage {

    public ChooseBlockingFiledPage(DynamicJobBuilder builder) {
        super("ChooseBlocking", builder);//$NON-NLS-1$
        setTitle(Messages.getString("ChooseBlockingFiledPage_NewGroup"));//$NON-NLS-1$
        setMessage(Messages.getString("ChooseBlockingFiledPage_BlockingMsg"));//$NON-NLS-1$
    }

    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);
        // Answering no skips everything below, so the job graph is unchanged and the page stays
        // enabled.
        boolean result = MessageDialog.openQuestion(getShell(), Messages.getString("ChooseBlockingFiledPage_BlockingKey"), Messages.getString("ChooseBlockingFiledPage_KeyQuestion"));//$NON-NLS-1$ //$NON-NLS-2$
        if (result) {
            // build tGenkey
                final Node tGenKeyNode1 = insertTGenKeyNode("11", "3");
                final Node tGenKeyNode2 = insertTGenKeyNode("12", "4");
                // The blocking entry is added only when both tGenKey nodes exist.
                if (tGenKeyNode1 != null && tGenKeyNode2 != null) {
                    // config tgenkey node
                    TGenkeyViewProfileAction viewAction = new TGenkeyViewProfileAction();
                    // Each tGenKey gets its own action instance, and the views open one after the
                    // other: the input side first, then the lookup side.
                    viewAction.setGraphicalNode(tGenKeyNode1);
                    viewAction.setTitle(Messages.getString("ChooseBlockingFiledPage_ConfigureInput"));
                    viewAction.run();
                    viewAction = new TGenkeyViewProfileAction();
                    viewAction.setGraphicalNode(tGenKeyNode2);
                    viewAction.setTitle(Messages.getString("ChooseBlockingFiledPage_ConfigureLookup"));
                    viewAction.run();

                    // node is the tRecordMatching node returned by initNode, and the entry is
                    // added to the parameter's list in place rather than by setting a new value.
                    List<Map<String, String>> values = (List<Map<String, String>>) node.getElementParameter(
                            "BLOCKING_DEFINITION").getValue();//$NON-NLS-1$
                    Map<String, String> defaultValue = new HashMap<String, String>();

                    // Both sides name T_GEN_KEY because insertTGenKeyNode adds a column with that
                    // label to the output of each tMap.
                    defaultValue.put("INPUT_COLUMN", "T_GEN_KEY");//$NON-NLS-1$ //$NON-NLS-2$
                    defaultValue.put("LOOKUP_COLUMN", "T_GEN_KEY");//$NON-NLS-1$//$NON-NLS-2$
                    values.add(defaultValue);
                }
                // Runs only on the yes path: once the keys are wired, the page's control no longer
                // takes input.
                getControl().setEnabled(false);
            }
    }

    /**
     * Inserts a tGenKey at nodeIndex next to the node at targetNodeIndex. It then adds a copy of
     * the T_GEN_KEY column to that node's first schema and a matching mapping entry to its first
     * output table. It returns the new tGenKey node.
     */
    private Node insertTGenKeyNode(String nodeIndex, String targetNodeIndex) {
        Node mapNode = builder.getNodeByIndex(targetNodeIndex);
        Node tGenKeyNode = builder.insertComponent("org.talend.designer.components.tdqprovider", "tGenKey", nodeIndex, //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
                null, mapNode, 0);

        IMetadataColumn keyColumn = tGenKeyNode.getMetadataList().get(0).getColumn("T_GEN_KEY").clone();//$NON-NLS-1$
        mapNode.getMetadataList().get(0).getListColumns().add(keyColumn);

        // The mapping reads the key through the first incoming connection; for a connection named
        // row3 the expression becomes row3.T_GEN_KEY.
        IConnection inputConnection = mapNode.getIncomingConnections().get(0);

        // input
        ExternalMapperTableEntry entry = new ExternalMapperTableEntry();
        entry.setName(keyColumn.getLabel());
        entry.setExpression(inputConnection.getName() + "." + keyColumn.getLabel());//$NON-NLS-1$

        // The schema column is added before this point, so the external data and the node's
        // metadata agree when the command applies the new entry.
        IExternalNode externalNode = ExternalUtilities.getExternalNodeReadyToOpen(mapNode);
        ExternalMapperData tMapExternalData = (ExternalMapperData) externalNode.getExternalData();
        ExternalMapperTable externalMapperTable = tMapExternalData.getOutputTables().get(0);
        externalMapperTable.getMetadataTableEntries().add(entry);

        ExternalNodeChangeCommand cmd = new ExternalNodeChangeCommand(mapNode, externalNode);
        cmd.setForTemlate(true);
        cmd.execute();

        return tGenKeyNode;
    }

    @Override
    protected Node initNode(DynamicJobBuilder jobBuilder) {
        // Looked up by name alone, so this finds the node created by ChooseMatchingFiledPage with
        // JOIN_KEY shown, and flips that visibility for blocking.
        Node jobNode = jobBuilder.getNodeByName("tRecordMatching");//$NON-NLS-1$
        jobNode.getElementParameter("JOIN_KEY").setShow(false);
        jobNode.getElementParameter("BLOCKING_DEFINITION").setShow(true);
        return jobNode;
    }
}
