// Stand-in for the host studio: a node of the repository tree showing an object.
package org.talend.repository.model;

import org.talend.core.model.repository.IRepositoryViewObject;

public class RepositoryNode implements IRepositoryNode {

    private final IRepositoryViewObject object;

    public RepositoryNode() {
        this(null);
    }

    public RepositoryNode(IRepositoryViewObject object) {
        this.object = object;
    }

    public Object getProperties(EProperties key) {
        return object == null ? null : object.getLabel();
    }

    public IRepositoryViewObject getObject() {
        return object;
    }
}
