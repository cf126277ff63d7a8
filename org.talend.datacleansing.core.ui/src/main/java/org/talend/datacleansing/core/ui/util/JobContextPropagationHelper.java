package org.talend.datacleansing.core.ui.util;

import java.util.List;

import org.talend.core.model.context.ContextUtils;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.process.IContext;
import org.talend.core.model.process.IContextManager;
import org.talend.core.model.process.IContextParameter;
import org.talend.core.model.properties.ContextItem;
import org.talend.dataquality.reports.TdReport;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;
import org.talend.designer.core.ui.editor.process.Process;

/**
 * Copies the context groups of a connection or a report into a job, so the context variables in the job's parameters
 * resolve.
 */
public final class JobContextPropagationHelper {

    private JobContextPropagationHelper() {
    }

    /**
     * Copies the groups of the connection's context item, if it has one.
     */
    public static void propagateConnectionContext(Connection connection, Process process) {
        if (connection instanceof DatabaseConnection) {
            ContextItem item = ContextUtils.getContextItemById2(((DatabaseConnection) connection).getContextId());
            if (item != null) {
                addContexts(item.getContext(), process);
            }
        }
    }

    /**
     * Copies the report's groups.
     * 
     * @return the name of the group the report last ran with, or null
     */
    public static String propagateReportContext(TdReport report, Process process) {
        addContexts(report.getContext(), process);
        return report.getLastRunContext();
    }

    /**
     * A group the job lacks is added; into a group it has, the missing variables are added.
     */
    private static void addContexts(List<ContextType> contexts, Process process) {
        IContextManager manager = process.getContextManager();
        for (ContextType contextType : contexts) {
            IContext context = ContextUtils.convert2IContext(contextType);
            IContext existing = manager.getContext(context.getName());
            if (existing == null) {
                manager.getListContext().add(context);
            } else {
                for (IContextParameter param : context.getContextParameterList()) {
                    List<IContextParameter> params = existing.getContextParameterList();
                    if (params.stream().noneMatch(p -> p.getName().equals(param.getName()))) {
                        params.add(param);
                    }
                }
            }
        }
    }
}
