// Stand-in for the host studio: creates a delimited file connection; the stand-in has no wizard yet.
package org.talend.dataprofiler.core.ui.action.actions;

import org.talend.dataprofiler.core.ui.action.AbstractMetadataCreationAction;
import org.talend.repository.model.RepositoryNode;

public class CreateDFConnectionAction extends AbstractMetadataCreationAction {

    public CreateDFConnectionAction(RepositoryNode parent) {
    }
}
