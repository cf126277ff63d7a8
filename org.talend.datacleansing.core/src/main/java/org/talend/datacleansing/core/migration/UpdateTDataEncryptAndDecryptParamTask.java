/*
 * Adds a SECRET_TYPE closed-list parameter, valued CRYPTO_FILE, to tDataDecrypt and tDataEncrypt
 * nodes that lack one. execute runs one name-filtered searchAndModify pass per component name,
 * each handing matching nodes to the UpdateSecretTypeParameters conversion. It then turns the
 * combined boolean into SUCCESS_NO_ALERT or NOTHING_TO_DO, and any exception into FAILURE. The
 * conversion returns early on nodes that already carry the parameter, so running the task again
 * adds no duplicate.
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

public class UpdateTDataEncryptAndDecryptParamTask extends AbstractJobMigrationTask {

    @Override
    public Date getOrder() {
        // GregorianCalendar months are zero-based, so the argument 8 selects the ninth month; the
        // resulting instant is what this task reports as its order.
        GregorianCalendar gc = new GregorianCalendar(2022, 8, 10, 0, 0, 0);
        return gc.getTime();
    }

    @Override
    public ExecutionResult execute(Item item) {
        ProcessType processType = getProcessType(item);
        try {
            boolean checkModified = updateSecretTypeParam(item, processType, "tDataDecrypt");
            // The non-short-circuit |= evaluates the encrypt pass whatever the decrypt pass
            // returned, so both component types are searched.
            checkModified |= updateSecretTypeParam(item, processType, "tDataEncrypt");
            if (checkModified) {
                return ExecutionResult.SUCCESS_NO_ALERT;
            }
            return ExecutionResult.NOTHING_TO_DO;
        } catch (Exception e) {
            ExceptionHandler.process(e);
            return ExecutionResult.FAILURE;
        }
    }

    /**
     * Builds a fresh filter and conversion on each call and returns searchAndModify's boolean,
     * which execute treats as the change flag; a PersistenceException goes to execute's catch.
     */
    private boolean updateSecretTypeParam(Item item, ProcessType processType, String componentName) throws PersistenceException {
        IComponentFilter filter = new NameComponentFilter(componentName);
        IComponentConversion updateParameters = new UpdateSecretTypeParameters();
        return ModifyComponentsAction.searchAndModify(item, processType, filter, Arrays.asList(updateParameters));
    }

    private class UpdateSecretTypeParameters implements IComponentConversion {

        @Override
        public void transform(NodeType node) {
            EList elementParameter = node.getElementParameter();
            // A SECRET_TYPE already present, with any value, makes the node a no-op.
            for (Object object : elementParameter) {
                // Every entry is cast to the implementation class, so any other element type
                // throws here.
                ElementParameterTypeImpl parameter = (ElementParameterTypeImpl) object;
                if (parameter.getName().equals("SECRET_TYPE")) {
                    return;
                }
            }
            // Reached only when no SECRET_TYPE exists; the new entry is appended at the end of the
            // node's parameter list.
            final ElementParameterType paramType = TalendFileFactory.eINSTANCE.createElementParameterType();
            paramType.setName("SECRET_TYPE");
            paramType.setField(EParameterFieldType.CLOSED_LIST.getName());
            paramType.setValue("CRYPTO_FILE");

            node.getElementParameter().add(paramType);

        }
    }

    @Override
    public List<ERepositoryObjectType> getTypes() {
        // Extends the superclass list instead of replacing it, adding the PROCESS, PROCESS_MR and
        // PROCESS_STORM repository types.
        List<ERepositoryObjectType> toReturn = super.getTypes();
        toReturn.add(ERepositoryObjectType.PROCESS);
        toReturn.add(ERepositoryObjectType.PROCESS_MR);
        toReturn.add(ERepositoryObjectType.PROCESS_STORM);
        return toReturn;
    }

}
