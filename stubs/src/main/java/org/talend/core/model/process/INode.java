// Stand-in for the host studio: a node of a job, made from a component.
package org.talend.core.model.process;

import org.talend.core.model.components.IComponent;

public interface INode extends IElement {

    IComponent getComponent();
}
