// Stand-in for the host studio: resolves "context.<name>" variables through the contexts of analyses and reports.
package org.talend.dq.helper;

import java.util.List;
import java.util.Map;

import org.talend.commons.emf.HostModel;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.reports.TdReport;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;

public final class ContextHelper {

    private static final String PREFIX = "context.";

    private ContextHelper() {
    }

    public static boolean isContextVar(String text) {
        return text != null && text.trim().startsWith(PREFIX);
    }

    public static String getAnalysisContextValue(Analysis analysis, String contextGroupName, String contextVar) {
        return getValue(HostModel.list(analysis, "context"), contextGroupName, contextVar);
    }

    public static String getReportContextValue(TdReport report, String value) {
        return isContextVar(value) ? getValue(report.getContext(), report.getLastRunContext(), value) : value;
    }

    public static String getUrlWithoutContext(String url, Map<String, String> contextValues) {
        String result = url;
        for (Map.Entry<String, String> e : contextValues.entrySet()) {
            if (result != null && e.getValue() != null) {
                result = result.replace(e.getKey(), e.getValue());
            }
        }
        return result;
    }

    // Looks the variable up in the group of that name, or in the first group when no name is given.
    private static String getValue(List<ContextType> groups, String groupName, String contextVar) {
        String name = contextVar.trim().substring(PREFIX.length());
        for (ContextType group : groups) {
            if (groupName == null || groupName.equals(group.getName())) {
                for (ContextParameterType param : group.getContextParameter()) {
                    if (name.equals(param.getName())) {
                        return param.getValue();
                    }
                }
                return null;
            }
        }
        return null;
    }
}
