// Stand-in for the host studio: an action creating a metadata connection through its dialog and storing it in the
// repository.
package org.talend.dataprofiler.core.ui.action;

import java.util.function.Function;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.properties.ConnectionItem;
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.core.model.properties.Property;
import org.talend.core.repository.model.ProxyRepositoryFactory;

/**
 * Settings come from a plain dialog of text fields, not from the studio's connection wizard, and
 * each new connection is stored at version 0.1 in the root folder of its type.
 */
public abstract class AbstractMetadataCreationAction {

    private ConnectionItem connectionItem;

    // The connection the user describes, or null when cancelled.
    protected abstract Connection createConnection();

    public void run() {
        Connection connection = createConnection();
        if (connection == null) {
            return;
        }
        ConnectionItem item = PropertiesFactory.eINSTANCE.createConnectionItem();
        Property property = PropertiesFactory.eINSTANCE.createProperty();
        property.setId(ProxyRepositoryFactory.getInstance().getNextId());
        property.setLabel(connection.getLabel());
        property.setVersion("0.1");
        item.setProperty(property);
        item.setConnection(connection);
        try {
            ProxyRepositoryFactory.getInstance().create(item, new Path(""));
            connectionItem = item;
        } catch (PersistenceException e) {
            ExceptionHandler.process(e);
        }
    }

    public ConnectionItem getConnectionItem() {
        return connectionItem;
    }

    // A dialog of text fields given as "label=default value"; the values entered, or null when cancelled. The check
    // gives the error message for wrong values, or null.
    protected static String[] ask(String title, Function<String[], String> check, String... fields) {
        String[] values = new String[fields.length];
        Text[] texts = new Text[fields.length];
        TitleAreaDialog dialog = new TitleAreaDialog(null) {

            @Override
            protected Control createDialogArea(Composite parent) {
                getShell().setText(title);
                setTitle(title);
                Composite area = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
                area.setLayout(new GridLayout(2, false));
                area.setLayoutData(new GridData(GridData.FILL_BOTH));
                for (int i = 0; i < fields.length; i++) {
                    new Label(area, SWT.NONE).setText(fields[i].substring(0, fields[i].indexOf('=')));
                    texts[i] = new Text(area, SWT.BORDER);
                    texts[i].setText(fields[i].substring(fields[i].indexOf('=') + 1));
                    texts[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
                }
                return area;
            }

            @Override
            protected void okPressed() {
                for (int i = 0; i < fields.length; i++) {
                    values[i] = texts[i].getText().trim();
                }
                String error = check.apply(values);
                if (error == null) {
                    super.okPressed();
                } else {
                    setErrorMessage(error);
                }
            }
        };
        return dialog.open() == Window.OK ? values : null;
    }
}
