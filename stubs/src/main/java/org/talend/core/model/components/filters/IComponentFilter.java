// Stand-in for the host studio: selects the job file nodes a migration changes.
package org.talend.core.model.components.filters;

import org.talend.designer.core.model.utils.emf.talendfile.NodeType;

public interface IComponentFilter {

    boolean accept(NodeType node);
}
