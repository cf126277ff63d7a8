// Stand-in for the host studio: resolves context variables of job parameters.
package org.talend.core.model.utils;

import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;

public final class ContextParameterUtils {

    private static final String PREFIX = "context.";

    private ContextParameterUtils() {
    }

    // "context.x" gives the value of x in the context; any other value comes back as it is.
    public static String getOriginalValue(ContextType context, String value) {
        if (value != null && value.startsWith(PREFIX)) {
            String name = value.substring(PREFIX.length());
            for (ContextParameterType param : context.getContextParameter()) {
                if (name.equals(param.getName())) {
                    return param.getValue();
                }
            }
        }
        return value;
    }
}
