// Stand-in for the host studio: gives a node the schema of a repository table, recording the table in the schema
// parameter ("<parameter>:<child>" takes the value) and, for a database input, as its table name.
package org.talend.designer.core.ui.editor.cmd;

import java.util.Map;

import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.utils.TalendQuoteUtils;
import org.talend.designer.core.model.components.EParameterName;
import org.talend.designer.core.ui.editor.nodes.Node;

public class RepositoryChangeMetadataCommand extends ChangeMetadataCommand {

    private final Node node;

    private final String propName;

    private final Object propValue;

    private final IMetadataTable table;

    public RepositoryChangeMetadataCommand(Node node, String propName, Object propValue, IMetadataTable newOutputMetadata,
            String newRepositoryIdValue, Connection connection) {
        super(node, node.getElementParameterFromField(EParameterFieldType.SCHEMA_TYPE), null, newOutputMetadata);
        this.node = node;
        this.propName = propName;
        this.propValue = propValue;
        this.table = newOutputMetadata;
    }

    /**
     * Neither this class nor its parent defines undo, so GEF's empty Command.undo runs and undoing
     * leaves the schema, its child values and the table name changed, unlike the host studio's
     * command, which restores them.
     */
    @Override
    public void execute() {
        String[] names = propName.split(":");
        Map<String, IElementParameter> children = node.getElementParameter(names[0]).getChildParameters();
        children.get(EParameterName.SCHEMA_TYPE.getName()).setValue("REPOSITORY");
        children.get(names[1]).setValue(propValue);
        IElementParameter dbTable = node.getElementParameterFromField(EParameterFieldType.DBTABLE);
        if (dbTable != null) {
            dbTable.setValue(TalendQuoteUtils.addQuotes(table.getTableName()));
        }
        super.execute();
    }
}
