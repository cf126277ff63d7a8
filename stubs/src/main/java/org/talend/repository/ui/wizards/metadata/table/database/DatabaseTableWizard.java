// Stand-in for the host studio: the wizard retrieving a table of a database connection: it lists the database's tables
// over JDBC, and the one picked is stored with its columns in the connection's item.
package org.talend.repository.ui.wizards.metadata.table.database;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.talend.commons.emf.HostModel;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.core.model.metadata.MappingTypeRetriever;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.connection.MetadataTable;
import org.talend.core.model.properties.ConnectionItem;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.cwm.relational.TdColumn;
import org.talend.cwm.relational.TdTable;
import org.talend.metadata.managment.repository.ManagerConnection;

import orgomg.cwm.objectmodel.core.Package;
import orgomg.cwm.resource.relational.Catalog;
import orgomg.cwm.resource.relational.Schema;

public class DatabaseTableWizard extends Wizard {

    private final IRepositoryViewObject object;

    private final IMetadataConnection connection;

    private final List<String[]> tables = new ArrayList<String[]>();

    private WizardPage page;

    private org.eclipse.swt.widgets.List list;

    /**
     * Only object and metadataConnection are kept here, and the workbench, creation flag, metadata
     * table, existing names, read-only flag and manager connection are ignored, whereas the
     * studio's wizard uses them, so this stub always adds a new table and never edits the given
     * one, checks names or honours read-only mode.
     */
    public DatabaseTableWizard(IWorkbench workbench, boolean creation, IRepositoryViewObject object,
            MetadataTable metadataTable, String[] existingNames, boolean forceReadOnly, ManagerConnection managerConnection,
            IMetadataConnection metadataConnection) {
        this.object = object;
        this.connection = metadataConnection;
        setWindowTitle("Retrieve schema");
    }

    private java.sql.Connection open() throws SQLException {
        return DriverManager.getConnection(connection.getUrl(), connection.getUsername(), connection.getPassword());
    }

    @Override
    public void addPages() {
        page = new WizardPage("tables", "Pick the table to retrieve", null) {

            public void createControl(Composite parent) {
                list = new org.eclipse.swt.widgets.List(parent, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
                try (java.sql.Connection c = open();
                        ResultSet rs = c.getMetaData().getTables(null, connection.getSchema(), "%", new String[] { "TABLE" })) {
                    while (rs.next()) {
                        tables.add(new String[] { rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME") });
                        list.add(rs.getString("TABLE_NAME"));
                    }
                } catch (SQLException e) {
                    setErrorMessage(e.getMessage());
                }
                setControl(list);
            }
        };
        addPage(page);
    }

    // Stores the picked table with its columns below the database's catalog (and schema) in the connection.
    @Override
    public boolean performFinish() {
        if (list.getSelectionIndex() < 0) {
            return false;
        }
        String[] picked = tables.get(list.getSelectionIndex());
        TdTable table = HostModel.create(TdTable.class);
        table.setName(picked[1]);
        try (java.sql.Connection c = open(); ResultSet rs = c.getMetaData().getColumns(null, picked[0], picked[1], "%")) {
            while (rs.next()) {
                TdColumn column = HostModel.create(TdColumn.class);
                column.setName(rs.getString("COLUMN_NAME"));
                column.setSourceType(rs.getString("TYPE_NAME"));
                column.setTalendType(new MappingTypeRetriever().getDefaultSelectedTalendType(column.getSourceType()));
                column.setNullable(rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls);
                column.setLength(rs.getInt("COLUMN_SIZE"));
                table.getColumns().add(column);
            }
            ConnectionItem item = (ConnectionItem) object.getProperty().getItem();
            DatabaseConnection stored = (DatabaseConnection) item.getConnection();
            List<Object> owner = HostModel.list(child(HostModel.list(stored, "dataPackage"), Catalog.class, stored.getSID()),
                    "ownedElement");
            if (picked[0] != null) {
                owner = HostModel.list(child(owner, Schema.class, picked[0]), "ownedElement");
            }
            owner.add(table);
            ProxyRepositoryFactory.getInstance().save(item);
            return true;
        } catch (SQLException | PersistenceException e) {
            page.setErrorMessage(e.getMessage());
            return false;
        }
    }

    // The package of that name in the list, added when missing.
    private static Package child(List<Object> owner, Class<? extends Package> type, String name) {
        for (Object o : owner) {
            if (o instanceof Package && Objects.equals(name, ((Package) o).getName())) {
                return (Package) o;
            }
        }
        Package p = HostModel.create(type);
        p.setName(name);
        owner.add(p);
        return p;
    }
}
