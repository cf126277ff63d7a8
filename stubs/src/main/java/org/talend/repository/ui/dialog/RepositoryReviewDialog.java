// Stand-in for the host studio: the dialog picking a repository object; not shown by the stand-in yet.
package org.talend.repository.ui.dialog;

import org.eclipse.swt.widgets.Shell;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.repository.model.RepositoryNode;

public class RepositoryReviewDialog {

    public RepositoryReviewDialog(Shell parentShell, ERepositoryObjectType type, String repositoryType) {
    }

    public int open() {
        return 1;
    }

    public RepositoryNode getResult() {
        return null;
    }
}
