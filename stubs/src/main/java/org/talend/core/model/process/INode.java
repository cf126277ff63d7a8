// Stand-in for the host studio: a node of a job.
package org.talend.core.model.process;

import java.util.List;

import org.talend.core.model.components.IComponent;

public interface INode extends IElement {

    IComponent getComponent();

    List<? extends IConnection> getIncomingConnections();

    int getPosX();

    int getPosY();
}
