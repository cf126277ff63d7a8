/*
 * Adds an ALGO_VERSION closed-list parameter, valued 1, to six masking, unmasking, encryption and
 * decryption components whenever a node lacks it. execute runs one name-filtered searchAndModify
 * pass per component name, each handing matching nodes to the AddAlgoParameters conversion. The OR
 * of all pass results decides between SUCCESS_NO_ALERT and NOTHING_TO_DO, and any exception yields
 * FAILURE. Nodes that already have ALGO_VERSION are left as they are, so reruns add no duplicates.
 */
package org.talend.datacleansing.core.migration;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.components.ModifyComponentsAction;
import org.talend.core.model.components.conversions.IComponentConversion;
import org.talend.core.model.components.filters.IComponentFilter;
import org.talend.core.model.components.filters.NameComponentFilter;
import org.talend.core.model.migration.AbstractJobMigrationTask;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.model.utils.emf.talendfile.TalendFileFactory;
import org.talend.designer.core.model.utils.emf.talendfile.impl.ElementParameterTypeImpl;
import org.talend.migration.IMigrationTask.ExecutionResult;

public class UpdateTDataMaskAddParamTask extends AbstractJobMigrationTask {

    @Override
    public Date getOrder() {
        // GregorianCalendar months are zero-based, so the argument 3 selects the fourth month for
        // the task's order.
        GregorianCalendar gc = new GregorianCalendar(2022, 3, 29, 0, 0, 0);
        return gc.getTime();
    }

    @Override
    public ExecutionResult execute(Item item) {
        ProcessType processType = getProcessType(item);
        try {
            boolean checkModified = addAlgoParameter(item, processType, "tDataDecrypt");
            checkModified |= addAlgoParameter(item, processType, "tDataEncrypt");
            // Each |= still evaluates its right side, so all six passes run even after an earlier
            // pass reported a change; an exception in any pass skips the remaining ones.
            checkModified |= addAlgoParameter(item, processType, "tDataMasking");
            checkModified |= addAlgoParameter(item, processType, "tDataUnmasking");
            checkModified |= addAlgoParameter(item, processType, "tPatternMasking");
            checkModified |= addAlgoParameter(item, processType, "tPatternUnmasking");
            if (checkModified) {
                return ExecutionResult.SUCCESS_NO_ALERT;
            }
            return ExecutionResult.NOTHING_TO_DO;
        } catch (Exception e) {
            // The exception is reported through ExceptionHandler and turned into FAILURE; changes
            // made by passes that had already finished are not undone here.
            ExceptionHandler.process(e);
            return ExecutionResult.FAILURE;
        }
    }

    /**
     * Returns searchAndModify's boolean for a single component name; the filter and conversion are
     * created anew on each call.
     */
    private boolean addAlgoParameter(Item item, ProcessType processType, String componentName) throws PersistenceException {
        IComponentFilter filter = new NameComponentFilter(componentName);
        IComponentConversion addParameters = new AddAlgoParameters();
        return ModifyComponentsAction.searchAndModify(item, processType, filter, Arrays.asList(addParameters));
    }

    private class AddAlgoParameters implements IComponentConversion {

        @Override
        public void transform(NodeType node) {
            EList elementParameter = node.getElementParameter();
            // An existing ALGO_VERSION, with any value, stops the conversion so the node keeps its
            // setting.
            for (Object object : elementParameter) {
                // The cast requires every parameter entry to be the implementation class.
                ElementParameterTypeImpl parameter = (ElementParameterTypeImpl) object;
                if (parameter.getName().equals("ALGO_VERSION")) {
                    return;
                }
            }
            // Reached only when the node has no ALGO_VERSION; the new entry is appended after the
            // existing parameters.
            final ElementParameterType paramType = TalendFileFactory.eINSTANCE.createElementParameterType();
            paramType.setName("ALGO_VERSION");
            paramType.setField(EParameterFieldType.CLOSED_LIST.getName());
            paramType.setValue("1");

            node.getElementParameter().add(paramType);

        }
    }

    @Override
    public List<ERepositoryObjectType> getTypes() {
        // The three job repository types are appended to whatever list the superclass returns.
        List<ERepositoryObjectType> toReturn = super.getTypes();
        toReturn.add(ERepositoryObjectType.PROCESS);
        toReturn.add(ERepositoryObjectType.PROCESS_MR);
        toReturn.add(ERepositoryObjectType.PROCESS_STORM);
        return toReturn;
    }

}
