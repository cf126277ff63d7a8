// Stand-in for the host studio: an action creating a metadata connection through its wizard.
package org.talend.dataprofiler.core.ui.action;

import org.talend.core.model.properties.ConnectionItem;

public abstract class AbstractMetadataCreationAction {

    private ConnectionItem connectionItem;

    public void run() {
    }

    public ConnectionItem getConnectionItem() {
        return connectionItem;
    }
}
