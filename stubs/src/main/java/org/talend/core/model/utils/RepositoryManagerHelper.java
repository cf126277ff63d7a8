// Stand-in for the host studio: the repository view, whose root is the project node.
package org.talend.core.model.utils;

import org.talend.core.repository.model.ProjectRepositoryNode;
import org.talend.repository.ui.views.IRepositoryView;

public final class RepositoryManagerHelper {

    private RepositoryManagerHelper() {
    }

    public static IRepositoryView getRepositoryView() {
        return ProjectRepositoryNode::new;
    }
}
