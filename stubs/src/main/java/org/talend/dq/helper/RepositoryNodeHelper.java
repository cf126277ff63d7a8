// Stand-in for the host studio: finds repository tree nodes; the stand-in has no tree yet.
package org.talend.dq.helper;

import org.talend.core.model.properties.Property;
import org.talend.repository.model.IRepositoryNode;
import org.talend.repository.model.RepositoryNode;
import org.talend.resource.EResourceConstant;

public final class RepositoryNodeHelper {

    private RepositoryNodeHelper() {
    }

    public static RepositoryNode recursiveFind(Property property) {
        return null;
    }

    public static IRepositoryNode getMetadataFolderNode(EResourceConstant constant) {
        return null;
    }
}
