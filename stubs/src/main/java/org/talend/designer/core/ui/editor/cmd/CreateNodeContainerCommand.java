// Stand-in for the host studio: adds a node to a job at a location.
package org.talend.designer.core.ui.editor.cmd;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.talend.designer.core.ui.editor.nodecontainer.NodeContainer;
import org.talend.designer.core.ui.editor.process.Process;

public class CreateNodeContainerCommand extends Command {

    private final Process process;

    private final NodeContainer container;

    private final Point location;

    public CreateNodeContainerCommand(Process process, NodeContainer container, Point location) {
        this.process = process;
        this.container = container;
        this.location = location;
    }

    @Override
    public void execute() {
        // Undo keeps GEF Command's empty default here, whereas the host studio's command removes
        // the node again.
        container.getNode().setLocation(location);
        process.addNodeContainer(container);
    }
}
