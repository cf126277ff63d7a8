// Stand-in for the host studio: creates a database connection; the stand-in has no wizard yet.
package org.talend.dataprofiler.core.ui.action.actions;

import org.talend.dataprofiler.core.ui.action.AbstractMetadataCreationAction;
import org.talend.repository.model.RepositoryNode;

public class CreateDBConnectionAction extends AbstractMetadataCreationAction {

    public CreateDBConnectionAction(RepositoryNode parent) {
    }
}
