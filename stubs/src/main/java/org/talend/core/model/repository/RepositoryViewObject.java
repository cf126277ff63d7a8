// Stand-in for the host studio: a repository item as shown in the tree, named by its property's label.
package org.talend.core.model.repository;

import org.talend.core.model.properties.Property;

public class RepositoryViewObject implements IRepositoryViewObject {

    private final Property property;

    public RepositoryViewObject(Property property) {
        this.property = property;
    }

    public Property getProperty() {
        return property;
    }

    public String getLabel() {
        return property.getLabel();
    }
}
