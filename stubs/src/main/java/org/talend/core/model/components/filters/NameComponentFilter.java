// Stand-in for the host studio: accepts the job file nodes of one component name.
package org.talend.core.model.components.filters;

import org.talend.designer.core.model.utils.emf.talendfile.NodeType;

public class NameComponentFilter implements IComponentFilter {

    private final String name;

    public NameComponentFilter(String name) {
        this.name = name;
    }

    @Override
    public boolean accept(NodeType node) {
        return name.equals(node.getComponentName());
    }
}
