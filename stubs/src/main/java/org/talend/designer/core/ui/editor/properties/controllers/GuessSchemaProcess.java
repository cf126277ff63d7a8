// Stand-in for the host studio: guesses the schema of a query by running it over JDBC and reading the result's columns.
package org.talend.designer.core.ui.editor.properties.controllers;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.talend.core.model.process.IContext;
import org.talend.core.model.properties.Property;
import org.talend.core.utils.CsvArray;
import org.talend.core.utils.TalendQuoteUtils;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.runprocess.ProcessorException;

public class GuessSchemaProcess {

    private final String sql;

    private final DbInfo info;

    /**
     * The property, node and context are ignored here: the studio's class builds and runs a job
     * from them, while this one queries over JDBC using only the DbInfo.
     */
    public GuessSchemaProcess(Property property, Node node, IContext selectContext, String memoSQL, DbInfo info) {
        this.sql = TalendQuoteUtils.removeQuotes(memoSQL).replace("\\\"", "\"");
        this.info = info;
    }

    // Rows: labels, nullable flags, precisions (decimals), lengths, database type names.
    public CsvArray run() throws ProcessorException {
        try (Connection conn = DriverManager.getConnection(info.getUrl(), info.getUsername(), info.getPassword());
                Statement statement = conn.createStatement()) {
            statement.setMaxRows(1);
            try (ResultSet rs = statement.executeQuery(sql)) {
                ResultSetMetaData md = rs.getMetaData();
                int n = md.getColumnCount();
                CsvArray array = new CsvArray();
                for (int row = 0; row < 5; row++) {
                    String[] cells = new String[n];
                    for (int i = 1; i <= n; i++) {
                        cells[i - 1] = row == 0 ? md.getColumnLabel(i)
                                : row == 1 ? String.valueOf(md.isNullable(i) != ResultSetMetaData.columnNoNulls)
                                        : row == 2 ? String.valueOf(md.getScale(i))
                                                : row == 3 ? String.valueOf(md.getPrecision(i)) : md.getColumnTypeName(i);
                    }
                    array.getRows().add(cells);
                }
                return array;
            }
        } catch (SQLException e) {
            throw new ProcessorException(e);
        }
    }
}
