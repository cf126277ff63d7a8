// Stand-in for the host studio: the ConnectionItem model object (EMF).
package org.talend.core.model.properties;

import org.talend.commons.emf.HostModel;
import org.talend.core.model.metadata.builder.connection.Connection;

public interface ConnectionItem extends Item {

    class Impl extends HostModel.HostObject implements ConnectionItem {
    }

    default Connection getConnection() {
        return (Connection) HostModel.get(this, "connection");
    }

    default void setConnection(Connection value) {
        HostModel.set(this, "connection", value);
    }
}
