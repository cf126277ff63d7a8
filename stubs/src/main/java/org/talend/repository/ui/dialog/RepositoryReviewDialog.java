// Stand-in for the host studio: the dialog picking a repository object: a delimited-file connection, or a table of a
// database connection.
package org.talend.repository.ui.dialog;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.connection.DelimitedFileConnection;
import org.talend.core.model.metadata.builder.connection.MetadataTable;
import org.talend.core.model.properties.ConnectionItem;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.repository.model.repositoryObject.MetadataTableRepositoryObject;
import org.talend.repository.model.RepositoryNode;

public class RepositoryReviewDialog extends Dialog {

    private final ERepositoryObjectType type;

    private final boolean database;

    private Tree tree;

    private RepositoryNode result;

    public RepositoryReviewDialog(Shell parentShell, ERepositoryObjectType type, String repositoryType) {
        super(parentShell);
        this.type = type;
        this.database = "DATABASE".equals(repositoryType);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Repository Content");
    }

    // The connections of the category; for a database, its tables below it, and only a table can be picked.
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        tree = new Tree(area, SWT.BORDER | SWT.SINGLE);
        tree.setLayoutData(new GridData(400, 250));
        try {
            for (IRepositoryViewObject object : ProxyRepositoryFactory.getInstance().getAll(type)) {
                Object item = object.getProperty().getItem();
                Connection connection = item instanceof ConnectionItem ? ((ConnectionItem) item).getConnection() : null;
                if (database ? connection instanceof DatabaseConnection : connection instanceof DelimitedFileConnection) {
                    TreeItem node = new TreeItem(tree, SWT.NONE);
                    node.setText(object.getLabel());
                    if (!database) {
                        node.setData(new RepositoryNode(object));
                    }
                    for (Iterator<EObject> it = connection.eAllContents(); database && it.hasNext();) {
                        EObject o = it.next();
                        if (o instanceof MetadataTable) {
                            TreeItem table = new TreeItem(node, SWT.NONE);
                            table.setText(((MetadataTable) o).getLabel());
                            table.setData(new RepositoryNode(new MetadataTableRepositoryObject(object.getProperty(),
                                    (MetadataTable) o)));
                        }
                    }
                    node.setExpanded(true);
                }
            }
        } catch (PersistenceException e) {
            ExceptionHandler.process(e);
        }
        return area;
    }

    @Override
    protected void okPressed() {
        TreeItem[] selection = tree.getSelection();
        result = selection.length == 1 ? (RepositoryNode) selection[0].getData() : null;
        super.okPressed();
    }

    // The node picked, or null when the dialog was cancelled or nothing pickable was selected.
    public RepositoryNode getResult() {
        return result;
    }
}
