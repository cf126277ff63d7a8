// Stand-in for the host studio: context variables are written "context.<name>" in Java jobs.
package org.talend.core.model.utils;

import org.talend.core.language.ECodeLanguage;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;

public final class ContextParameterUtils {

    private static final String PREFIX = "context.";

    private ContextParameterUtils() {
    }

    public static String getNewScriptCode(String name, ECodeLanguage language) {
        // The language is ignored, so Perl also gets this Java form, unlike the studio, which
        // writes Perl variables in another form.
        return PREFIX + name;
    }

    public static String getOriginalValue(ContextType context, String value) {
        if (context != null && value != null && value.startsWith(PREFIX)) {
            for (ContextParameterType param : context.getContextParameter()) {
                if (value.equals(PREFIX + param.getName())) {
                    return param.getValue();
                }
            }
        }
        return value;
    }
}
