// Stand-in for the host studio: gives a node the schema of a repository table.
package org.talend.designer.core.ui.editor.cmd;

import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.designer.core.ui.editor.nodes.Node;

public class RepositoryChangeMetadataCommand extends ChangeMetadataCommand {

    public RepositoryChangeMetadataCommand(Node node, String propName, Object propValue, IMetadataTable newOutputMetadata,
            String newRepositoryIdValue, Connection connection) {
        super(node, node.getElementParameterFromField(EParameterFieldType.SCHEMA_TYPE), null, newOutputMetadata);
    }
}
