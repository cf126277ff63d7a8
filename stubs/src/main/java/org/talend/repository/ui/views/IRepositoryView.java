// Stand-in for the host studio: the repository view.
package org.talend.repository.ui.views;

import org.talend.repository.model.RepositoryNode;

public interface IRepositoryView {

    RepositoryNode getRoot();
}
