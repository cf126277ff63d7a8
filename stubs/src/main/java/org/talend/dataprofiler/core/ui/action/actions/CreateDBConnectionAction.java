// Stand-in for the host studio: creates a database connection from its settings.
package org.talend.dataprofiler.core.ui.action.actions;

import org.talend.commons.emf.HostModel;
import org.talend.core.database.conn.DatabaseConnStrUtil;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.dataprofiler.core.ui.action.AbstractMetadataCreationAction;
import org.talend.repository.model.RepositoryNode;

/**
 * The constructor ignores the parent node, so the connection always lands in the root connections
 * folder, while the studio's action files it under the chosen node.
 */
public class CreateDBConnectionAction extends AbstractMetadataCreationAction {

    public CreateDBConnectionAction(RepositoryNode parent) {
    }

    @Override
    protected Connection createConnection() {
        String[] v = ask("New database connection", values -> values[0].isEmpty() ? "A name is needed" : null, "Name=",
                "Database type=PostgreSQL", "Host=localhost", "Port=5432", "Database=", "Schema=", "User=", "Password=");
        if (v == null) {
            return null;
        }
        DatabaseConnection connection = HostModel.create(DatabaseConnection.class);
        connection.setLabel(v[0]);
        connection.setDatabaseType(v[1]);
        connection.setServerName(v[2]);
        connection.setPort(v[3]);
        connection.setSID(v[4]);
        connection.setUiSchema(v[5].isEmpty() ? null : v[5]);
        connection.setUsername(v[6]);
        connection.setRawPassword(v[7]);
        connection.setURL(DatabaseConnStrUtil.getURLString(v[1], null, v[2], v[6], v[7], v[3], v[4], null, null));
        return connection;
    }
}
