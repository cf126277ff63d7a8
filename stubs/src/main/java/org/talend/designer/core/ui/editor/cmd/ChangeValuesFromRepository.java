// Stand-in for the host studio: the command that copies a repository connection's values into a node (not done by the stand-in yet).
package org.talend.designer.core.ui.editor.cmd;

import org.eclipse.gef.commands.Command;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.designer.core.ui.editor.nodes.Node;

public class ChangeValuesFromRepository extends Command {

    public ChangeValuesFromRepository(Node elem, Connection connection, IMetadataTable table, String propertyName,
            String value, boolean isNotSim) {
    }
}
