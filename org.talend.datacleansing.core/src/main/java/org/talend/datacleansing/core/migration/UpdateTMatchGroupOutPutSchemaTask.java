/*
 * Renames the MERGE_INFO output column to MERGED_RECORD, typed id_Object, in tMatchGroup nodes
 * using TSWOOSH_MATCHER with LINK_WITH_PREVIOUS set to true, and in nodes listed after such a
 * node. searchAndModify hands each tMatchGroup node to ChangeOutputMergeRecord. The conversion
 * climbs to the containing process and rewrites its whole node list, so with several tMatchGroup
 * nodes the full pass repeats, and later passes find no MERGE_INFO left to rename. execute turns
 * the result into SUCCESS_NO_ALERT or NOTHING_TO_DO, and any exception into FAILURE.
 */
package org.talend.datacleansing.core.migration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.core.model.components.ComponentUtilities;
import org.talend.core.model.components.ModifyComponentsAction;
import org.talend.core.model.components.conversions.IComponentConversion;
import org.talend.core.model.components.filters.IComponentFilter;
import org.talend.core.model.components.filters.NameComponentFilter;
import org.talend.core.model.migration.AbstractJobMigrationTask;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.designer.core.model.utils.emf.talendfile.ColumnType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.MetadataType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.migration.IMigrationTask.ExecutionResult;

public class UpdateTMatchGroupOutPutSchemaTask extends AbstractJobMigrationTask {

    @Override
    public Date getOrder() {
        // Zero-based month: 11 selects the twelfth month.
        GregorianCalendar gc = new GregorianCalendar(2016, 11, 2, 0, 0, 0);
        return gc.getTime();
    }

    @Override
    public List<ERepositoryObjectType> getTypes() {
        // Starts from a new list rather than the superclass list, so PROCESS is the only type
        // returned.
        List<ERepositoryObjectType> toReturn = new ArrayList<ERepositoryObjectType>();
        toReturn.add(ERepositoryObjectType.PROCESS);
        return toReturn;
    }

    @Override
    public ExecutionResult execute(Item item) {
        ProcessType processType = getProcessType(item);
        try {
            IComponentFilter filter = new NameComponentFilter("tMatchGroup");
            IComponentConversion changeOutput = new ChangeOutputMergeRecord();
            boolean modified = ModifyComponentsAction.searchAndModify(item, processType, filter, Arrays.asList(changeOutput));
            if (modified) {
                return ExecutionResult.SUCCESS_NO_ALERT;
            }
            return ExecutionResult.NOTHING_TO_DO;
        } catch (Exception e) {
            ExceptionHandler.process(e);
            return ExecutionResult.FAILURE;
        }
    }

    private class ChangeOutputMergeRecord implements IComponentConversion {

        @Override
        public void transform(NodeType node) {
            // Relies on the node's EMF container being the process; the node itself is otherwise
            // unused.
            ProcessType processType = (ProcessType) node.eContainer();
            replaceAllMergeInfo(processType);
        }

        private void replaceAllMergeInfo(ProcessType processType) {
            boolean hasMergeInfo = false;
            // Walks nodes in list order, not link order, so the nodes renamed after a match are
            // any later non-tMatchGroup entries in the list.
            for (Object o : processType.getNode()) {
                NodeType nt = (NodeType) o;
                if (StringUtils.equals("tMatchGroup", nt.getComponentName())) {
                    ElementParameterType algorithm = ComponentUtilities.getNodeProperty(nt, "MATCHING_ALGORITHM");
                    // Example: a qualifying tMatchGroup whose metadata holds MERGE_INFO sets the
                    // flag true. A later qualifying tMatchGroup without that column resets it to
                    // false, so nodes after it are skipped. Non-qualifying tMatchGroup nodes leave
                    // the flag unchanged.
                    if (StringUtils.equals("TSWOOSH_MATCHER", algorithm.getValue())) {
                        ElementParameterType multipass = ComponentUtilities.getNodeProperty(nt, "LINK_WITH_PREVIOUS");
                        if (StringUtils.equals("true", multipass.getValue())) {
                            hasMergeInfo = replaceMergeInfo(nt);
                        }
                    }
                } else {
                    // downstream components carry the renamed column too
                    if (hasMergeInfo) {
                        // The result is ignored, so renames in non-tMatchGroup nodes never change
                        // the flag.
                        replaceMergeInfo(nt);
                    }
                }
            }
        }
    }

    /**
     * Renames at most one column per metadata table, the first whose name equals MERGE_INFO
     * ignoring case. Returns true if any table had such a column; null metadata returns false.
     */
    protected boolean replaceMergeInfo(NodeType nt) {
        boolean hasMergeInfo = false;
        EList<MetadataType> metaList = nt.getMetadata();
        if (metaList == null) {
            return hasMergeInfo;
        }
        for (MetadataType meta : metaList) {
            EList<ColumnType> columns = meta.getColumn();
            for (ColumnType col : columns) {
                if (StringUtils.equalsIgnoreCase("MERGE_INFO", col.getName())) {
                    col.setName("MERGED_RECORD");
                    col.setType("id_Object");
                    hasMergeInfo = true;
                    break;
                }
            }
        }
        return hasMergeInfo;
    }

}
