// Stand-in for the host studio: a node of the repository tree showing an object; not filled by the stand-in yet.
package org.talend.repository.model;

import org.talend.core.model.repository.IRepositoryViewObject;

public class RepositoryNode implements IRepositoryNode {

    public Object getProperties(EProperties key) {
        return null;
    }

    public IRepositoryViewObject getObject() {
        return null;
    }
}
