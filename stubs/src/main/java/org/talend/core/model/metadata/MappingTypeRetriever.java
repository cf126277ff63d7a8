// Stand-in for the host studio: maps database type names to Java column types.
package org.talend.core.model.metadata;

import java.util.Locale;

public class MappingTypeRetriever {

    /**
     * Guesses from substrings of the type name, where the host studio reads its DBMS mapping file;
     * here "interval" gives id_Integer.
     */
    public String getDefaultSelectedTalendType(String dbType) {
        String t = dbType.toLowerCase(Locale.ROOT);
        if (t.contains("bool") || t.equals("bit")) {
            return "id_Boolean";
        }
        if (t.contains("date") || t.contains("time")) {
            return "id_Date";
        }
        if (t.contains("bigint") || t.equals("int8") || t.equals("bigserial")) {
            return "id_Long";
        }
        if (t.contains("int") || t.contains("serial")) {
            return "id_Integer";
        }
        if (t.contains("num") || t.contains("dec") || t.contains("float") || t.contains("double") || t.contains("real")) {
            return "id_BigDecimal";
        }
        return "id_String";
    }
}
