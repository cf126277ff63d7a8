// Stand-in for the host studio: copies a repository connection's values into a node: the file settings or the database
// settings, and the schema when the connection holds a single table.
package org.talend.designer.core.ui.editor.cmd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.builder.ConvertionHelper;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.connection.DelimitedFileConnection;
import org.talend.core.model.metadata.builder.connection.MetadataTable;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.utils.TalendQuoteUtils;
import org.talend.designer.core.model.components.EParameterName;
import org.talend.designer.core.ui.editor.nodes.Node;

public class ChangeValuesFromRepository extends Command {

    private final Node node;

    private final Connection connection;

    private final String propertyName;

    private final String value;

    // propertyName is "<parameter>:<child>", the child taking the value (the connection's item id).
    public ChangeValuesFromRepository(Node elem, Connection connection, IMetadataTable table, String propertyName,
            String value, boolean isNotSim) {
        this.node = elem;
        this.connection = connection;
        this.propertyName = propertyName;
        this.value = value;
    }

    /**
     * No undo is defined here, so GEF's empty Command.undo runs and undoing leaves the node's
     * settings and schema changed, unlike the host studio's command, which puts the old values
     * back.
     */
    @Override
    public void execute() {
        String[] names = propertyName.split(":");
        node.getElementParameter(names[0]).getChildParameters().get(names[1]).setValue(value);
        if (connection instanceof DelimitedFileConnection) {
            DelimitedFileConnection file = (DelimitedFileConnection) connection;
            set("FILENAME", file.getFilePath());
            set("FIELDSEPARATOR", file.getFieldSeparatorValue());
        } else if (connection instanceof DatabaseConnection) {
            DatabaseConnection db = (DatabaseConnection) connection;
            String[] values = { "HOST", db.getServerName(), "PORT", db.getPort(), "DBNAME", db.getSID(), "SCHEMA_DB",
                    db.getUiSchema(), "USER", db.getUsername(), "PASS", db.getRawPassword() };
            for (int i = 0; i < values.length; i += 2) {
                set(values[i], values[i + 1]);
            }
        }
        List<MetadataTable> tables = new ArrayList<MetadataTable>();
        for (Iterator<EObject> it = connection.eAllContents(); it.hasNext();) {
            EObject o = it.next();
            if (o instanceof MetadataTable) {
                tables.add((MetadataTable) o);
            }
        }
        IElementParameter schema = node.getElementParameterFromField(EParameterFieldType.SCHEMA_TYPE);
        if (tables.size() == 1 && schema != null) {
            new RepositoryChangeMetadataCommand(node, schema.getName() + ":" + EParameterName.REPOSITORY_SCHEMA_TYPE.getName(),
                    value + " - " + tables.get(0).getLabel(), ConvertionHelper.convert(tables.get(0)), null, connection)
                            .execute();
        }
    }

    // Settings are Java string literals.
    private void set(String name, String text) {
        IElementParameter param = node.getElementParameter(name);
        if (param != null && text != null) {
            param.setValue(TalendQuoteUtils.addQuotes(text));
        }
    }
}
