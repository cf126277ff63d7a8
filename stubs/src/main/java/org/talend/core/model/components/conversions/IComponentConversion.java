// Stand-in for the host studio: a change applied to a job file node by a migration.
package org.talend.core.model.components.conversions;

import org.talend.designer.core.model.utils.emf.talendfile.NodeType;

public interface IComponentConversion {

    void transform(NodeType node);
}
