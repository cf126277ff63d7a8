// Stand-in for the host studio: the settings of a generic (TCOMP) JDBC connection.
package org.talend.repository.generic.util;

import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.core.model.metadata.builder.MetadataConnection;
import org.talend.repository.generic.model.genericMetadata.GenericConnection;

public final class GenericConnectionUtil {

    private GenericConnectionUtil() {
    }

    public static IMetadataConnection buildMetadataConnection(GenericConnection connection) {
        IMetadataConnection result = new MetadataConnection();
        result.setDbType("JDBC");
        result.setCurrentConnection(connection);
        return result;
    }
}
