// Stand-in for the host studio: the wizard retrieving database tables; it has no pages in the stand-in yet.
package org.talend.repository.ui.wizards.metadata.table.database;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.core.model.metadata.builder.connection.MetadataTable;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.metadata.managment.repository.ManagerConnection;

public class DatabaseTableWizard extends Wizard {

    public DatabaseTableWizard(IWorkbench workbench, boolean creation, IRepositoryViewObject object,
            MetadataTable metadataTable, String[] existingNames, boolean forceReadOnly, ManagerConnection managerConnection,
            IMetadataConnection metadataConnection) {
    }

    @Override
    public boolean performFinish() {
        return true;
    }
}
