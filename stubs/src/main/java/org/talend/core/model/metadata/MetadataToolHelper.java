// Stand-in for the host studio: turns column names into legal Java identifiers.
package org.talend.core.model.metadata;

import org.apache.commons.lang3.StringUtils;
import org.talend.core.utils.KeywordsValidator;

public final class MetadataToolHelper {

    private MetadataToolHelper() {
    }

    public static String validateColumnName(String columnName, int index) {
        if (StringUtils.isBlank(columnName)) {
            return "Column" + index;
        }
        String name = columnName.replaceAll("[^A-Za-z0-9_]", "_");
        return Character.isDigit(name.charAt(0)) || KeywordsValidator.isKeyword(name) ? "_" + name : name;
    }
}
