// Stand-in for the host studio: creates a delimited file connection whose schema is the file's header line.
package org.talend.dataprofiler.core.ui.action.actions;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.talend.commons.emf.HostModel;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.metadata.builder.connection.DelimitedFileConnection;
import org.talend.core.model.metadata.builder.connection.MetadataColumn;
import org.talend.core.model.metadata.builder.connection.MetadataTable;
import org.talend.dataprofiler.core.ui.action.AbstractMetadataCreationAction;
import org.talend.repository.model.RepositoryNode;

/**
 * The parent node is ignored, and the schema is a single table named metadata with one nullable
 * id_String column per header field, while the studio's wizard guesses column types from the
 * file's data.
 */
public class CreateDFConnectionAction extends AbstractMetadataCreationAction {

    public CreateDFConnectionAction(RepositoryNode parent) {
    }

    @Override
    protected Connection createConnection() {
        List<String> header = new ArrayList<String>();
        String[] v = ask("New delimited file", values -> {
            try (BufferedReader reader = Files.newBufferedReader(Paths.get(values[1]))) {
                String line = reader.readLine();
                header.clear();
                for (String name : line == null ? new String[0] : line.split(Pattern.quote(values[2]))) {
                    header.add(name.trim());
                }
                return values[0].isEmpty() ? "A name is needed" : null;
            } catch (IOException e) {
                return "Cannot read " + values[1];
            }
        }, "Name=", "File=", "Field separator=;");
        if (v == null) {
            return null;
        }
        DelimitedFileConnection connection = HostModel.create(DelimitedFileConnection.class);
        connection.setLabel(v[0]);
        connection.setFilePath(v[1]);
        connection.setFieldSeparatorValue(v[2]);
        MetadataTable table = HostModel.create(MetadataTable.class);
        table.setLabel("metadata");
        for (String name : header) {
            MetadataColumn column = HostModel.create(MetadataColumn.class);
            column.setLabel(name);
            column.setTalendType("id_String");
            column.setNullable(true);
            table.getColumns().add(column);
        }
        connection.getTables().add(table);
        return connection;
    }
}
