// Stand-in for the host studio: a unit of a job template, resolved to components through its filters.
package org.talend.designer.jobtemplate.template;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.talend.core.model.components.IComponent;
import org.talend.designer.core.ui.editor.nodes.Node;

public interface IComponentUnit {

    String getId();

    EComponentUnitType getType();

    Point getPoint();

    void setPoint(Point point);

    void addFilter(ComponentNameFilter filter);

    List<IComponent> getComponentsAfterFilter();

    IComponent getFreezeComponent();

    boolean isFreeze();

    Node getFreezeNode();
}
