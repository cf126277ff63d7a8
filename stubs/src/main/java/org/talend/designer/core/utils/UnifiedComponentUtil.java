// Stand-in for the host studio: the stand-in registry has no additional JDBC components.
package org.talend.designer.core.utils;

public final class UnifiedComponentUtil {

    private UnifiedComponentUtil() {
    }

    public static boolean isAdditionalJDBCComponent(String componentName) {
        return false;
    }
}
