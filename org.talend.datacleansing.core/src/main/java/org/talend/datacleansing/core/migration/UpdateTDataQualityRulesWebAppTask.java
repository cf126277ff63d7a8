/*
 * Adds a WEB_APP closed-list parameter to tDataQualityRules nodes that lack one, choosing its
 * value from the node's URL parameter. execute first stores the job's contexts and default context
 * name in instance fields. It then runs a name-filtered searchAndModify, whose AddParmWebApp
 * conversion reads those fields to resolve the URL before testing its prefix. The fields must be
 * assigned before searchAndModify, since the inner conversion reaches the job's contexts only
 * through them.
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
import org.talend.core.model.utils.ContextParameterUtils;
import org.talend.core.utils.TalendQuoteUtils;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.model.utils.emf.talendfile.TalendFileFactory;
import org.talend.designer.core.model.utils.emf.talendfile.impl.ElementParameterTypeImpl;
import org.talend.migration.IMigrationTask.ExecutionResult;

public class UpdateTDataQualityRulesWebAppTask extends AbstractJobMigrationTask {

    /**
     * Shared between execute and the inner conversion; holds whatever the most recent execute with
     * a non-null process stored.
     */
    private List<ContextType> contexts = null;

    private String defaultContext = null;

    @Override
    public Date getOrder() {
        // Month 12 lies past the zero-based range; the lenient default calendar rolls it into the
        // first month of the following year.
        GregorianCalendar gc = new GregorianCalendar(2023, 12, 13, 0, 0, 0);
        return gc.getTime();
    }

    @Override
    public List<ERepositoryObjectType> getTypes() {
        List<ERepositoryObjectType> toReturn = super.getTypes();
        toReturn.add(ERepositoryObjectType.PROCESS);
        toReturn.add(ERepositoryObjectType.PROCESS_MR);
        toReturn.add(ERepositoryObjectType.PROCESS_STORM);
        return toReturn;
    }

    @Override
    public ExecutionResult execute(Item item) {

        ProcessType processType = getProcessType(item);
        // With a null process the context fields are not reassigned.
        if (processType != null) {
            contexts = processType.getContext();
            defaultContext = processType.getDefaultContext();
        }

        IComponentFilter filter = new NameComponentFilter("tDataQualityRules");
        IComponentConversion addParameters = new AddParmWebApp();
        try {
            boolean updated = ModifyComponentsAction.searchAndModify(item, processType, filter, Arrays.asList(addParameters));
            if (updated) {
                return ExecutionResult.SUCCESS_NO_ALERT;
            }
        } catch (PersistenceException e) {
            ExceptionHandler.process(e);
            return ExecutionResult.FAILURE;
        }
        // Reached when searchAndModify reports no change.
        return ExecutionResult.NOTHING_TO_DO;
    }

    private class AddParmWebApp implements IComponentConversion {

        @Override
        public void transform(NodeType node) {
            EList elementParameter = node.getElementParameter();
            // An existing WEB_APP, with any value, leaves the node unchanged.
            for (Object object : elementParameter) {
                ElementParameterTypeImpl parameter = (ElementParameterTypeImpl) object;
                if (parameter.getName().equals("WEB_APP")) {
                    return;
                }
            }

            // Empty when the node has no URL parameter, which, unless the resolution below changes
            // it, fails both prefix tests and selects Data Stewardship.
            String urlValue = "";
            for (Object object2 : elementParameter) {
                ElementParameterTypeImpl parameter2 = (ElementParameterTypeImpl) object2;
                if (parameter2.getName().equals("URL")) {
                    urlValue = parameter2.getValue();
                    // Only the first URL parameter is used.
                    break;
                }
            }

            // resolve a context variable against the default context
            if (contexts != null && !contexts.isEmpty() && defaultContext != null) {
                for (ContextType contextType : contexts) {
                    // Only the context whose name equals the default context name is consulted,
                    // and the loop stops at the first such match.
                    if (defaultContext.equals(contextType.getName())) {
                        // removeQuotes strips quotes so a quoted value can match the unquoted
                        // prefixes below; outside this branch the prefix test sees the stored text
                        // as is.
                        urlValue = TalendQuoteUtils.removeQuotes(ContextParameterUtils.getOriginalValue(contextType, urlValue));
                        break;
                    }
                }
            }

            final ElementParameterType paramType = TalendFileFactory.eINSTANCE.createElementParameterType();
            paramType.setName("WEB_APP");
            paramType.setField(EParameterFieldType.CLOSED_LIST.getName());

            // A resolved value starting with the tdc prefix over http or https gives Data
            // Inventory; anything else, including the empty default, gives Data Stewardship. The
            // match is case-sensitive.
            if (urlValue.startsWith("https://tdc") || urlValue.startsWith("http://tdc")) {
                paramType.setValue("Data Inventory");
            } else {
                paramType.setValue("Data Stewardship");
            }
            node.getElementParameter().add(paramType);
        }
    }
}
