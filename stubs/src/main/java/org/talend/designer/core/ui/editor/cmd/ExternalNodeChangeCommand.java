// Stand-in for the host studio: the command that applies an external component's edited data (not done by the stand-in yet).
package org.talend.designer.core.ui.editor.cmd;

import org.eclipse.gef.commands.Command;
import org.talend.core.model.process.IExternalNode;
import org.talend.designer.core.ui.editor.nodes.Node;

public class ExternalNodeChangeCommand extends Command {

    public ExternalNodeChangeCommand(Node node, IExternalNode externalNode) {
    }

    public void setForTemlate(boolean forTemplate) {
    }
}
