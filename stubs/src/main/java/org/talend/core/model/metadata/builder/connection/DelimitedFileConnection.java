// Stand-in for the host studio: the DelimitedFileConnection model object (EMF).
package org.talend.core.model.metadata.builder.connection;

import org.eclipse.emf.common.util.EList;
import org.talend.commons.emf.HostModel;

public interface DelimitedFileConnection extends Connection {

    class Impl extends HostModel.HostObject implements DelimitedFileConnection {
    }

    default String getFilePath() {
        return (String) HostModel.get(this, "filePath");
    }

    default void setFilePath(String value) {
        HostModel.set(this, "filePath", value);
    }

    default String getFieldSeparatorValue() {
        return (String) HostModel.get(this, "fieldSeparatorValue");
    }

    default void setFieldSeparatorValue(String value) {
        HostModel.set(this, "fieldSeparatorValue", value);
    }

    default EList<MetadataTable> getTables() {
        return HostModel.list(this, "tables");
    }
}
