// Stand-in for the host studio: the connection of a table, and a table of a connection by label.
package org.talend.cwm.helper;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.connection.MetadataTable;

public final class TableHelper {

    private TableHelper() {
    }

    public static Connection getFirstConnection(MetadataTable table) {
        return ModelHelper.up(table, Connection.class);
    }

    public static MetadataTable findByLabel(DatabaseConnection connection, String label) {
        for (Iterator<EObject> it = connection.eAllContents(); it.hasNext();) {
            EObject o = it.next();
            if (o instanceof MetadataTable && label.equals(((MetadataTable) o).getLabel())) {
                return (MetadataTable) o;
            }
        }
        return null;
    }
}
