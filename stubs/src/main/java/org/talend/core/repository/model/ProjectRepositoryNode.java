// Stand-in for the host studio: the root of the repository tree; not filled by the stand-in yet.
package org.talend.core.repository.model;

import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.repository.model.RepositoryNode;

public class ProjectRepositoryNode extends RepositoryNode {

    public RepositoryNode getRootRepositoryNode(ERepositoryObjectType type) {
        return null;
    }
}
