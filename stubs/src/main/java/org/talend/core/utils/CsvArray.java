// Stand-in for the host studio: rows of text cells.
package org.talend.core.utils;

import java.util.ArrayList;
import java.util.List;

public class CsvArray {

    private final List<String[]> rows = new ArrayList<String[]>();

    public List<String[]> getRows() {
        return rows;
    }
}
