/*
 * Builds the core of the match job the first time it is needed. Sources "1" and "2" each feed a
 * tMap, "3" for source rows and "4" for reference rows. Each tMap passes its input columns through
 * and adds a boolean and a string marker column. Both tMaps feed a tRecordMatching node at index
 * "5", whose schema becomes the union of its incoming connection tables. If a tRecordMatching node
 * from the tdqprovider bundle already exists, initNode returns it and builds nothing. The matching
 * node is configured last because it reads the schemas of the connections the tMap steps set up.
 */
package org.talend.datacleansing.core.ui.actions.match.pages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.talend.core.model.components.IODataComponent;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.MetadataColumn;
import org.talend.core.model.metadata.types.JavaTypesManager;
import org.talend.core.model.process.EConnectionType;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.IExternalNode;
import org.talend.core.model.utils.TalendTextUtils;
import org.talend.datacleansing.core.ui.i18n.Messages;
import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicJobBuilder;
import org.talend.datacleansing.core.ui.jobs.dynamic.ui.ANodePropertyPage;
import org.talend.designer.core.model.components.ExternalUtilities;
import org.talend.designer.core.ui.editor.cmd.ChangeMetadataCommand;
import org.talend.designer.core.ui.editor.cmd.ExternalNodeChangeCommand;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.jobtemplate.template.JobTemplateConnectionManager;
import org.talend.designer.mapper.external.data.ExternalMapperData;
import org.talend.designer.mapper.external.data.ExternalMapperTable;
import org.talend.designer.mapper.external.data.ExternalMapperTableEntry;

public class ChooseMatchingFiledPage extends ANodePropertyPage {

    /**
     * The extra columns of the reference side; createMetadataTableEntries gives them constants.
     */
    public static final String EXTRA_REF_REFERENCE_SCHEMA = "ref_isReference";

    /**
     * Source-side twin of ref_isReference; the ref_ prefix keeps the two sides' marker labels
     * distinct when configureMatchingNode merges both schemas into one.
     */
    public static final String EXTRA_REFERENCE_SCHEMA = "isReference";

    public static final String EXTRA_REF_RESOURCE_SCHEMA = "ref_resource";

    public static final String EXTRA_RESOURCE_SCHEMA = "resource";

    /**
     * ExactOutputPage's getResourceNodeIndex returns the same "5", which ties the exact-match
     * output to this matching node.
     */
    private static final String NODE_INDEX = "5";

    // general node parameters;

    private final String componentName = "tRecordMatching";

    public ChooseMatchingFiledPage(DynamicJobBuilder builder) {
        super("ChooseMatching", builder);//$NON-NLS-1$
        setTitle(Messages.getString("ChooseMatchingFiledPage_NewGroup"));//$NON-NLS-1$
        setMessage(Messages.getString("ChooseMatchingFiledPage_GroupMsg"));//$NON-NLS-1$
    }

    @Override
    protected Node initNode(DynamicJobBuilder jobBuilder) {
        // When the node is found, nothing inside the if runs, so calling initNode again creates no
        // second set of nodes.
        Node jobNode = jobBuilder.getNodeByBundleAndName("org.talend.designer.components.tdqprovider", "tRecordMatching");//$NON-NLS-1$ //$NON-NLS-2$
        if (jobNode == null) {
            // add two tmap
            Node srcMap = createTMapNode(jobBuilder, "3", new Point(250, 400)); //$NON-NLS-1$
            Node refMap = createTMapNode(jobBuilder, "4", new Point(400, 275)); //$NON-NLS-1$
            jobNode = jobBuilder.addComponent("org.talend.designer.components.tdqprovider", "tRecordMatching", NODE_INDEX, //$NON-NLS-1$
                    new Point(400, 400));
            // Matching starts on JOIN_KEY; ChooseBlockingFiledPage's initNode reverses both
            // visibilities.
            jobNode.getElementParameter("JOIN_KEY").setShow(true);
            jobNode.getElementParameter("BLOCKING_DEFINITION").setShow(false);
            jobNode.setTakeSchema(false);

            // connect tmap to match
            String connectionType = EConnectionType.FLOW_MAIN.getName();
            // Both links into the matching node use FLOW_MAIN, and the source tMap's link is added
            // first.
            JobTemplateConnectionManager.ComponentConnection mainConn = new JobTemplateConnectionManager.ComponentConnection(
                    srcMap.getIndex(), NODE_INDEX, connectionType);
            JobTemplateConnectionManager.ComponentConnection lookupConn = new JobTemplateConnectionManager.ComponentConnection(
                    refMap.getIndex(), NODE_INDEX, connectionType);

            jobBuilder.addConnection(mainConn);
            jobBuilder.addConnection(lookupConn);

            // config two tmap
            configureTMapNode(srcMap, false);
            configureTMapNode(refMap, true);

            // Must run after both configureTMapNode calls so the incoming connection tables it
            // copies are already set up.
            configureMatchingNode(jobNode);
        }

        return jobNode;
    }

    /**
     * Appends to the schema parameter's table every column of every incoming connection, marks
     * each one nullable, and applies the change with a ChangeMetadataCommand. With one incoming
     * table of 3 columns and another of 4, seven columns are appended in connection order.
     */
    public void configureMatchingNode(Node jobNode) { // merge all tmap's schema;
        List<IMetadataColumn> allColumnList = new ArrayList<IMetadataColumn>();// all tmap's schema
        for (IConnection connection : jobNode.getIncomingConnections()) {
            // Columns come from a clone of each connection's table, so setting them nullable below
            // works on the cloned columns, not on the connection's own.
            allColumnList.addAll(connection.getMetadataTable().clone().getListColumns());
        }
        for (IMetadataColumn column : allColumnList) {
            // allColumnList could not be null.
            column.setNullable(true);
        }

        // add to schema of tmatch
        IElementParameter param = jobNode.getElementParameterFromField(EParameterFieldType.SCHEMA_TYPE);
        // meta is the current table for the schema's connector context. newMeta is the parameter's
        // own value, which is filled in place before the command receives both.
        IMetadataTable meta = jobNode.getMetadataFromConnector(param.getContext());
        IMetadataTable newMeta = (IMetadataTable) param.getValue();
        newMeta.getListColumns().addAll(allColumnList);
        ChangeMetadataCommand cmcmd = new ChangeMetadataCommand(jobNode, param, meta, newMeta);
        cmcmd.execute(true);
    }

    /**
     * Creates a tMap node.
     */
    private Node createTMapNode(DynamicJobBuilder jobBuilder, String index, Point location) {
        final String mapComponentName = "tMap"; //$NON-NLS-1$
        return jobBuilder.addComponent("org.talend.designer.components.localprovider", mapComponentName, index, location); //$NON-NLS-1$
    }

    /**
     * Configures the map node which distinguishes reference and resource.
     * 
     * @param mapNode
     */
    @SuppressWarnings("unchecked")
    private void configureTMapNode(Node mapNode, boolean isReference) {
        // Source "1" feeds the source tMap and "2" the reference tMap.
        String sourceIndex = isReference ? "2" : "1"; //$NON-NLS-1$ //$NON-NLS-2$

        // connect tFileInputDelimited to tmap
        String connectionType = EConnectionType.FLOW_MAIN.getName();
        JobTemplateConnectionManager.ComponentConnection connection = new JobTemplateConnectionManager.ComponentConnection(
                sourceIndex, mapNode.getIndex(), connectionType);
        builder.addConnection(connection);

        // config tmap
        IConnection inputConnection = mapNode.getIncomingConnections().get(0);
        // ExternalMapperTableEntry is use connectorname
        final String connectorName = inputConnection.getName();

        // The external node is initialized and built from its stored data before the IO tables are
        // replaced. Otherwise getIODataComponents and getExternalData have nothing to work on.
        IExternalNode externalNode = ExternalUtilities.getExternalNodeReadyToOpen(mapNode);
        externalNode.initialize();
        externalNode.buildExternalData(externalNode.getExternalEmfData());
        externalNode.setMetadataList(mapNode.getMetadataList()); // add schema here

        // input
        IODataComponent inputIO = ((IODataComponent) externalNode.getIODataComponents().getInputs().get(0));
        inputIO.setTable(inputConnection.getMetadataTable().clone());

        // new output
        IMetadataTable outputTable = inputConnection.getMetadataTable().clone();
        IODataComponent outputIO = ((IODataComponent) externalNode.getIODataComponents().getOuputs().get(0));
        outputIO.setTable(outputTable);

        IMetadataColumn column = new MetadataColumn();
        column.setLabel(isReference ? EXTRA_REF_REFERENCE_SCHEMA : EXTRA_REFERENCE_SCHEMA);
        column.setOriginalDbColumnName(column.getLabel());
        column.setTalendType(JavaTypesManager.BOOLEAN.getId());
        column.setNullable(true);
        // Length 10 for the boolean marker and 30 for the string marker.
        column.setLength(10);
        outputTable.getListColumns().add(column);

        column = new MetadataColumn();
        column.setLabel(isReference ? EXTRA_REF_RESOURCE_SCHEMA : EXTRA_RESOURCE_SCHEMA);
        column.setOriginalDbColumnName(column.getLabel());
        column.setTalendType(JavaTypesManager.STRING.getId());
        column.setNullable(true);
        column.setLength(30);
        outputTable.getListColumns().add(column);

        // output 2
        IConnection outputConnection = (IConnection) externalNode.getOutgoingConnections().get(0);
        // The outgoing connection gets only the input's columns; the two markers exist only in
        // outputTable and the mapping entries built from it.
        outputConnection.getMetadataTable().setListColumns(
                (inputConnection.getMetadataTable().clone(false).getListColumns()));

        ExternalMapperData tMapExternalData = (ExternalMapperData) externalNode.getExternalData();
        ExternalMapperTable externalMapperTable = tMapExternalData.getOutputTables().get(0);
        // The generated entries replace whatever the first output table held, so repeating this
        // step does not stack entries.
        externalMapperTable.setMetadataTableEntries(createMetadataTableEntries(outputTable, connectorName, isReference));

        ExternalNodeChangeCommand cmd = new ExternalNodeChangeCommand(mapNode, externalNode);
        cmd.setForTemlate(true);
        cmd.execute();
    }

    /**
     * Builds one mapping entry per output column, in column order. Only the current side's marker
     * labels are given constants, so any other column, including a marker label belonging to the
     * opposite side, is mapped as connectorName.label.
     */
    private List<ExternalMapperTableEntry> createMetadataTableEntries(IMetadataTable outputTable, String connectorName,
            boolean isReference) {
        List<ExternalMapperTableEntry> entries = new ArrayList<ExternalMapperTableEntry>();
        for (IMetadataColumn column : outputTable.getListColumns()) {
            ExternalMapperTableEntry entry = new ExternalMapperTableEntry();
            String label = column.getLabel();
            entry.setName(label);

            // Connector "row1" on the reference side gives "row1.id", "true" and a quoted
            // "Lookup". On the source side it gives "false" and "Resource".
            if (label.equals(isReference ? EXTRA_REF_REFERENCE_SCHEMA : EXTRA_REFERENCE_SCHEMA)) {
                entry.setExpression(String.valueOf(isReference));
            } else if (label.equals(isReference ? EXTRA_REF_RESOURCE_SCHEMA : EXTRA_RESOURCE_SCHEMA)) {
                String resource = isReference ? "Lookup" : "Resource";
                entry.setExpression(TalendTextUtils.addQuotes(resource));
            } else {
                entry.setExpression(connectorName + "." + label);
            }
            entries.add(entry);
        }
        return entries;
    }
}
