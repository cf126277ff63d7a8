// Stand-in for the host studio: reads the parameters of a job file node.
package org.talend.core.model.components;

import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;

public final class ComponentUtilities {

    private ComponentUtilities() {
    }

    // The node's parameter of that name, or null.
    public static ElementParameterType getNodeProperty(NodeType node, String name) {
        for (Object o : node.getElementParameter()) {
            ElementParameterType param = (ElementParameterType) o;
            if (name.equals(param.getName())) {
                return param;
            }
        }
        return null;
    }
}
