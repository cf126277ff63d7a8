// Stand-in for the host studio: the data of a tMap: its output tables.
package org.talend.designer.mapper.external.data;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.process.IExternalData;

public class ExternalMapperData implements IExternalData {

    private final List<ExternalMapperTable> outputTables = new ArrayList<ExternalMapperTable>();

    public List<ExternalMapperTable> getOutputTables() {
        return outputTables;
    }
}
