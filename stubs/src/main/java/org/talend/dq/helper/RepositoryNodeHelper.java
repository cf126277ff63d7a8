// Stand-in for the host studio: finds repository tree nodes; the stand-in's tree has no folder nodes.
package org.talend.dq.helper;

import org.talend.core.model.properties.Property;
import org.talend.core.model.repository.RepositoryViewObject;
import org.talend.repository.model.IRepositoryNode;
import org.talend.repository.model.RepositoryNode;
import org.talend.resource.EResourceConstant;

public final class RepositoryNodeHelper {

    private RepositoryNodeHelper() {
    }

    // The node showing the item of that property.
    public static RepositoryNode recursiveFind(Property property) {
        return property == null ? null : new RepositoryNode(new RepositoryViewObject(property));
    }

    public static IRepositoryNode getMetadataFolderNode(EResourceConstant constant) {
        return null;
    }
}
