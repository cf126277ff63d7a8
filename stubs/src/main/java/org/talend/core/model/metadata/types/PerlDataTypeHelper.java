// Stand-in for the host studio: Perl jobs type every value as a string.
package org.talend.core.model.metadata.types;

public final class PerlDataTypeHelper {

    private PerlDataTypeHelper() {
    }

    public static String getNewTalendTypeOfValue(String dbTypeName) {
        return "string";
    }
}
