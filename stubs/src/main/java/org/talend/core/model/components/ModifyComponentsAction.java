// Stand-in for the host studio: applies component conversions to the matching nodes of a job file.
package org.talend.core.model.components;

import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.components.conversions.IComponentConversion;
import org.talend.core.model.components.filters.IComponentFilter;
import org.talend.core.model.properties.Item;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

public final class ModifyComponentsAction {

    private ModifyComponentsAction() {
    }

    // Runs every conversion on each node the filter accepts; true when that changed the job.
    public static boolean searchAndModify(Item item, ProcessType processType, IComponentFilter filter,
            List<IComponentConversion> conversions) throws PersistenceException {
        if (processType == null) {
            return false;
        }
        ProcessType before = EcoreUtil.copy(processType);
        for (Object o : processType.getNode()) {
            NodeType node = (NodeType) o;
            if (filter.accept(node)) {
                for (IComponentConversion conversion : conversions) {
                    conversion.transform(node);
                }
            }
        }
        return !EcoreUtil.equals(before, processType);
    }
}
