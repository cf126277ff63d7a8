/*
 * Builds the possible-matches branch of a generated match job and sets up its output. Rows from
 * the match node's POSSIBLE_MATCHES connection go through a tSplitRow, which turns each matched
 * pair into one row for the input side and one row for the lookup side under S_-prefixed columns.
 * Those rows then go through a tAggregateRow that groups them on every column but the two matching
 * score columns, and finally into the output node that the base page creates. The split and
 * aggregate nodes are created once and reused if already present. They must be set up in that
 * order because the aggregate schema is propagated from the split output.
 */
package org.talend.datacleansing.core.ui.actions.match.pages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.widgets.Combo;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.INode;
import org.talend.datacleansing.core.ui.i18n.Messages;
import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicJobBuilder;
import org.talend.datacleansing.core.ui.jobs.dynamic.ui.AOutputPropertyPage;
import org.talend.datacleansing.core.ui.jobs.dynamic.ui.AStardandOutputPropertyPage;
import org.talend.designer.core.ui.editor.cmd.ChangeMetadataCommand;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.jobtemplate.template.JobTemplateConnectionManager;

public class PossibleOutputPage extends AStardandOutputPropertyPage {

    /**
     * Labels of the two score columns on the split output; they are kept out of grouping and sent
     * to their own ship-node fields.
     */
    private static final String S_MATCHING_DISTANCES = "S_MATCHING_DISTANCES";

    private static final String S_MATCHING_WEIGHT = "S_MATCHING_WEIGHT";

    private static final String AGGREGATE_COMPONENT = "tAggregateRow"; //$NON-NLS-1$

    private static final String POSSIBLE_OUTPUT_FILENAME = "possible_matches.csv";

    private static final String SPLIT_COMPONENT = "tSplitRow"; //$NON-NLS-1$

    /**
     * Prefix put on every tSplitRow output column; configureShipNode depends on the S_isReference
     * and S_resource names it produces.
     */
    private static final String SPLIT_PREFIX = "S_"; //$NON-NLS-1$

    public PossibleOutputPage(DynamicJobBuilder builder) {
        super("PossibleOutput", builder);
        setTitle(Messages.getString("PossibleOutputPage_PossibleOut")); //$NON-NLS-1$
        setMessage(Messages.getString("PossibleOutputPage_PossibleMsg")); //$NON-NLS-1$

    }

    @Override
    protected String getResourceNodeIndex() {
        // Refers to the tAggregateRow that initNode registers under index 8.
        return "8";
    }

    @Override
    protected String getCurrentNodeIndex() {
        // Index of this page's output node, after 5 (match), 7 (tSplitRow) and 8 (tAggregateRow).
        return "9";
    }

    @Override
    protected String getConnectionType() {
        return "FLOW"; //$NON-NLS-1$
    }

    @Override
    protected Point getNodeLocation() {
        return new Point(900, 400);
    }

    @Override
    protected Node initNode(final DynamicJobBuilder jobBuilder) {
        // add tSplitRow
        // Avoid adding duplicate components.
        Node splitNode = jobBuilder.getNodeByName(SPLIT_COMPONENT);
        // Creation and wiring happen only when no tSplitRow exists yet, so an existing split node
        // is neither duplicated nor reconfigured.
        if (splitNode == null) {
            Point location = new Point(600, 400);
            splitNode = jobBuilder.addComponent("org.talend.designer.components.localprovider", SPLIT_COMPONENT, "7", //$NON-NLS-1$
                    location);

            // add connection from the match node to tSplitRow, used to propagate the schema.
            JobTemplateConnectionManager.ComponentConnection connection = new JobTemplateConnectionManager.ComponentConnection(
                    "5", "7", "POSSIBLE_MATCHES"); //$NON-NLS-1$
            jobBuilder.addConnection(connection);
            // Must come after addConnection, because initSplitRow reads the split node's first
            // incoming connection to reach the match node and its schema.
            initSplitRow(splitNode);
        }

        // add tAggregateRow
        Node aggNode = jobBuilder.getNodeByBundleAndName("org.talend.designer.components.localprovider", //$NON-NLS-1$
                AGGREGATE_COMPONENT);
        // Looked up by bundle and name; it is created, wired and configured only when absent.
        if (aggNode == null) {
            Point location = new Point(750, 400);
            aggNode = jobBuilder.addComponent("org.talend.designer.components.localprovider", AGGREGATE_COMPONENT, //$NON-NLS-1$
                    "8", //$NON-NLS-1$
                    location);

            // add connection from tSplitRow to tAggregateRow, used to propagate the schema.
            JobTemplateConnectionManager.ComponentConnection connection = new JobTemplateConnectionManager.ComponentConnection(
                    "7", "8", "FLOW");
            // The FLOW connection has to exist before initAggregateNode, which propagates the
            // split schema over it and reads incoming connection 0.
            jobBuilder.addConnection(connection);
            // initial parameter
            initAggregateNode(aggNode);
        }

        // The output node is created only after the split and aggregate nodes, since its resource
        // index 8 refers to the aggregate node.
        Node possibleOutputNode = super.initNode(jobBuilder);

        // only works after initNode.
        changeOutputFileName(possibleOutputNode, POSSIBLE_OUTPUT_FILENAME);
        return possibleOutputNode;
    }

    /**
     * Groups by every incoming column except the matching distance and weight columns, which get the operation
     * "first".
     */
    @SuppressWarnings("unchecked")
    private void initAggregateNode(final Node aggNode) {
        // Propagate the possible metadata back to tAggreateRow. first need to update tSplitRow's schema.
        DynamicJobBuilder.propagateSchema(aggNode);
        // Requires at least one incoming connection, the FLOW link from tSplitRow added just
        // before.
        IConnection inputConnection = aggNode.getIncomingConnections().get(0);
        List<IMetadataColumn> listColumns = inputConnection.getMetadataTable().getListColumns();
        IElementParameter groupParam = aggNode.getElementParameter("GROUPBYS"); //$NON-NLS-1$
        IElementParameter operParam = aggNode.getElementParameter("OPERATIONS"); //$NON-NLS-1$

        List<Map<String, String>> groupList = new ArrayList<>();
        List<Map<String, String>> operList = new ArrayList<>();
        // Each column yields one table row. Ordinary columns give a group-by row with the column
        // label in every field. The two score columns give an operation row whose FUNCTION is
        // first and whose other fields hold the label. E.g. S_name and S_MATCHING_WEIGHT give one
        // group row for S_name and one first-operation row for S_MATCHING_WEIGHT.
        for (IMetadataColumn column : listColumns) {
            Map<String, String> rowMap = new HashMap<>();
            if (!isCustom(column)) {
                for (String rowName : groupParam.getListItemsDisplayCodeName()) {
                    rowMap.put(rowName, column.getLabel());
                }
                groupList.add(rowMap);
            } else {
                for (String rowName : operParam.getListItemsDisplayCodeName()) {
                    if ("FUNCTION".equals(rowName)) {
                        rowMap.put("FUNCTION", "first");
                    } else {
                        rowMap.put(rowName, column.getLabel());
                    }
                }
                operList.add(rowMap);
            }
        }
        // Both tables are replaced as a whole, discarding any earlier group-by or operation rows.
        groupParam.setValue(groupList);
        operParam.setValue(operList);
    }

    /**
     * True only for the two score column labels.
     */
    private boolean isCustom(IMetadataColumn column) {
        if (!S_MATCHING_DISTANCES.equals(column.getLabel()) && !S_MATCHING_WEIGHT.equals(column.getLabel())) {
            return false;
        }
        return true;
    }

    /**
     * Sets tSplitRow's output schema and a two-row column mapping, so each incoming matched pair
     * becomes an input-side record and a lookup-side record.
     */
    private void initSplitRow(final Node splitNode) {
        IConnection inputConnection = splitNode.getIncomingConnections().get(0);
        INode matchNode = inputConnection.getSource();
        IElementParameter keyParam = matchNode.getElementParameter("JOIN_KEY"); //$NON-NLS-1$
        // Maps each input key column to its lookup column, plus resource and isReference to their
        // ref_ counterparts.
        Map<String, String> columnMap = getKeyDefinition(keyParam);

        // columns that not defined in the join key, and the key corresponding column
        List<IMetadataColumn> newOutputMeta = new ArrayList<>();
        List<IMetadataColumn> inputColumns = inputConnection.getMetadataTable().getListColumns();
        for (IMetadataColumn column : inputColumns) {
            String label = column.getLabel();
			// Lookup-side key columns are left out because the second mapping row fills the
			// input-side column from them, while every non-key column is copied with the prefix.
			// E.g. with name->ref_name and columns name, ref_name, age the output is S_name and
			// S_age.
			if (columnMap.containsKey(label) || columnMap.containsValue(label)) {
				// keep only the input side of the key
				if (columnMap.containsKey(label)) {
					IMetadataColumn newColumn = column.clone();
					String newLabel = SPLIT_PREFIX + newColumn.getLabel();
					newColumn.setLabel(newLabel);
					newOutputMeta.add(newColumn);
				}
			} else {
                IMetadataColumn newColumn = column.clone();
                String newLabel = SPLIT_PREFIX + newColumn.getLabel();
                newColumn.setLabel(newLabel);
                newOutputMeta.add(newColumn);
            }
        }

        IElementParameter param = splitNode.getElementParameterFromField(EParameterFieldType.SCHEMA_TYPE);
        IMetadataTable outMeta = splitNode.getMetadataFromConnector(param.getContext());
        outMeta.setListColumns(newOutputMeta);
        ChangeMetadataCommand cmcmd = new ChangeMetadataCommand(splitNode, param, outMeta, outMeta);
        cmcmd.execute(Boolean.TRUE);

        // mapping
        IElementParameter mappingParam = splitNode.getElementParameter("COL_MAPPING"); //$NON-NLS-1$
        List<Map<String, String>> valueList = new ArrayList<>();
        // Row one reads every column from the input side. Row two swaps key columns for their
        // lookup partners, which gives two records per incoming row.
        Map<String, String> columnMap1 = new HashMap<>();
        Map<String, String> columnMap2 = new HashMap<>();
        valueList.add(columnMap1);
        valueList.add(columnMap2);
        String connectorName = splitNode.getIncomingConnections().get(0).getName();
        for (IMetadataColumn column : newOutputMeta) {
            String newLabel = column.getLabel();
            String label = StringUtils.substringAfter(newLabel, SPLIT_PREFIX);

            // Example with connector conn: S_name with name->ref_name maps to conn.name in row one
            // and conn.ref_name in row two, while S_age maps to conn.age in both.
            String refLabel = connectorName + "." + label; //$NON-NLS-1$
            if (columnMap.containsKey(label)) {
                columnMap1.put(newLabel, refLabel);
                columnMap2.put(newLabel, connectorName + "." + columnMap.get(label)); //$NON-NLS-1$
            } else {
                columnMap1.put(newLabel, refLabel);
                columnMap2.put(newLabel, refLabel);
            }
        }
        mappingParam.setValue(valueList);
    }

    /**
     * Reads the JOIN_KEY table into an input-to-lookup column map. A cell may hold a list index
     * instead of a column name. If it parses as an int, it is replaced by the item at that index
     * in the INPUT_COLUMN or LOOKUP_COLUMN sub-parameter, e.g. "2" with items a, b, c becomes c.
     * Non-numeric or out-of-range values stay as they are, and a repeated input column keeps its
     * last lookup column.
     */
    public Map<String, String> getKeyDefinition(final IElementParameter keyParam) {
        Map<String, String> columnMap = new HashMap<>();
        List<Map<String, Object>> valueList = (List<Map<String, Object>>) keyParam.getValue();
        for (Map<String, Object> rowMap : valueList) {
            String iKey = rowMap.get("INPUT_COLUMN").toString(); //$NON-NLS-1$
            String iValue = rowMap.get("LOOKUP_COLUMN").toString(); //$NON-NLS-1$

            try {
                int defaultKeyIndex = Integer.parseInt(iKey);
                for (Object object : keyParam.getListItemsValue()) {
                    IElementParameter defaultParameter = (IElementParameter) object;
                    if ("INPUT_COLUMN".equals(defaultParameter.getName())) { //$NON-NLS-1$
                        iKey = defaultParameter.getListItemsValue()[defaultKeyIndex].toString();
                    }
                }
            } catch (Exception e) {
                // nothing to do
            }

            try {
                int defaultValueIndex = Integer.parseInt(iValue);
                for (Object object : keyParam.getListItemsValue()) {
                    IElementParameter defaultParameter = (IElementParameter) object;
                    if ("LOOKUP_COLUMN".equals(defaultParameter.getName())) { //$NON-NLS-1$
                        iValue = defaultParameter.getListItemsValue()[defaultValueIndex].toString();
                    }
                }
            } catch (Exception e) {
                // nothing to do
            }

            columnMap.put(iKey, iValue);
        }

        // add additional mapping
        columnMap.put("resource", "ref_resource"); //$NON-NLS-1$ //$NON-NLS-2$
        // Added after the join-key rows, so these two entries override any key rows that use the
        // same input names.
        columnMap.put("isReference", "ref_isReference"); //$NON-NLS-1$ //$NON-NLS-2$

        return columnMap;

    }

    /**
     * Assigns the prefixed record type and source columns and the two score columns to their own
     * ship-node fields. Every other column of the first metadata table is listed under
     * RECORD_COLUMN. The weight column goes to SCORE and the distances column goes to WEIGHTS.
     */
    @Override
    protected void configureShipNode(final Node shipNode) {
        // Base configuration runs first, and the RECORD_COLUMN value set below replaces whatever
        // it left there.
        super.configureShipNode(shipNode);
        String recordColumnName = "CONTENT"; //$NON-NLS-1$
        List<Map<String, String>> recordColumnValueList = new ArrayList<>();
        for (IMetadataColumn column : shipNode.getMetadataList().get(0).getListColumns()) {
            String label = column.getLabel();
            String fieldName = null;
            // S_isReference and S_resource are the split outputs of the isReference and resource
            // columns that getKeyDefinition adds to the key map.
            if (label.equals("S_isReference")) { //$NON-NLS-1$
                fieldName = "RECORD_TYPE"; //$NON-NLS-1$
            } else if (label.equals("S_resource")) { //$NON-NLS-1$
                fieldName = "SOURCE"; //$NON-NLS-1$
            } else if (label.equals(S_MATCHING_WEIGHT)) {
                fieldName = "SCORE"; //$NON-NLS-1$
            } else if (label.equals(S_MATCHING_DISTANCES)) {
                fieldName = "WEIGHTS"; //$NON-NLS-1$
            } else {
                Map<String, String> valueMap = new HashMap<>();
                valueMap.put(recordColumnName, label);
                recordColumnValueList.add(valueMap);
            }
            if (fieldName != null) {
                shipNode.getElementParameter(fieldName).setValue(label);
            }
        }
        shipNode.getElementParameter("RECORD_COLUMN").setValue(recordColumnValueList); //$NON-NLS-1$
    }

    @Override
    public void doFinish() {
        // Base finish runs before the <output> tag in the note is replaced with this page's
        // constant data.
        super.doFinish();
        builder.replaceNoteTag(getConstData(), "<output>"); //$NON-NLS-1$
    }

    @Override
    protected void handleOutputTypeList(final Combo typeList) {
        // File and database entries are added before the base class adds its own entries to the
        // combo.
        typeList.add(AOutputPropertyPage.EOutputType.FILE.getName());
        typeList.add(AOutputPropertyPage.EOutputType.DATABASE.getName());
        super.handleOutputTypeList(typeList);
    }
}
