// Stand-in for the host studio: a repository object as shown in the tree.
package org.talend.core.model.repository;

import org.talend.core.model.properties.Property;

public interface IRepositoryViewObject {

    Property getProperty();

    String getLabel();
}
