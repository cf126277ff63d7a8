// Stand-in for the host studio: a template unit; its components are the registry's that pass all its filters.
package org.talend.designer.jobtemplate.template;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.components.IComponentsService;
import org.talend.designer.core.ui.editor.nodes.Node;

public class ComponentUnit implements IComponentUnit {

    private final String id;

    private final List<ComponentNameFilter> filters = new ArrayList<ComponentNameFilter>();

    private EComponentUnitType type;

    private Point point;

    private Node freezeNode;

    public ComponentUnit(String name, String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public EComponentUnitType getType() {
        return type;
    }

    public void setType(EComponentUnitType type) {
        this.type = type;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public void addFilter(ComponentNameFilter filter) {
        filters.add(filter);
    }

    public List<IComponent> getComponentsAfterFilter() {
        List<IComponent> result = new ArrayList<IComponent>();
        for (IComponent component : IComponentsService.get().getComponentsFactory().getComponents()) {
            if (filters.stream().allMatch(f -> f.accept(component))) {
                result.add(component);
            }
        }
        return result;
    }

    // The single component left after filtering, or null when none or several are left.
    public IComponent getFreezeComponent() {
        List<IComponent> components = getComponentsAfterFilter();
        return components.size() == 1 ? components.get(0) : null;
    }

    public boolean isFreeze() {
        return getFreezeComponent() != null;
    }

    public Node getFreezeNode() {
        return freezeNode;
    }

    public void setFreezeNode(Node node) {
        this.freezeNode = node;
    }
}
