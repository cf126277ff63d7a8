// Stand-in for the host studio: writes into a node's QUERY a SELECT of its table's columns, as a Java string literal.
package org.talend.designer.core.ui.editor.cmd;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.gef.commands.Command;
import org.talend.core.database.EDatabaseTypeName;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.utils.TalendQuoteUtils;
import org.talend.designer.core.ui.editor.nodes.Node;

public class QueryGuessCommand extends Command {

    private final Node node;

    private final IMetadataTable table;

    private final String schema;

    private final String dbType;

    private String whereClause = "";

    public QueryGuessCommand(Node node, IMetadataTable table, String schema, String dbType) {
        this.node = node;
        this.table = table;
        this.schema = schema;
        this.dbType = dbType;
    }

    public QueryGuessCommand(Node node, IMetadataTable table, String schema, String dbType, Connection conn) {
        this(node, table, schema, dbType);
    }

    // The label is used by the host studio's rule components at run time; the query does not depend on it.
    public void setProjectTechnicalLabel(String label) {
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    @Override
    public void execute() {
        List<String> names = new ArrayList<String>();
        for (IMetadataColumn column : table.getListColumns()) {
            names.add(quote(column.getOriginalDbColumnName()));
        }
        // The node's table name when it has one, else the schema's.
        IElementParameter dbTable = node.getElementParameterFromField(EParameterFieldType.DBTABLE);
        String name = dbTable == null || StringUtils.isBlank((String) dbTable.getValue()) ? table.getTableName()
                : TalendQuoteUtils.removeQuotes((String) dbTable.getValue());
        String from = (StringUtils.isBlank(schema) ? "" : quote(schema) + ".") + quote(name);
        String sql = "SELECT " + String.join(", ", names) + " FROM " + from + whereClause;
        node.getElementParameter("QUERY").setValue(TalendQuoteUtils.addQuotes(sql.replace("\"", "\\\"")));
    }

    private String quote(String name) {
        return EDatabaseTypeName.getTypeFromDisplayName(dbType) == EDatabaseTypeName.MYSQL ? "`" + name + "`" : name;
    }
}
