// Stand-in for the host studio: the base of migration tasks on job items.
package org.talend.core.model.migration;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.migration.IMigrationTask;

public abstract class AbstractJobMigrationTask implements IMigrationTask {

    /**
     * Returns a new empty list here, unlike the studio's class, which lists the job item types the
     * task applies to.
     */
    public List<ERepositoryObjectType> getTypes() {
        return new ArrayList<>();
    }

    protected ProcessType getProcessType(Item item) {
        return item instanceof ProcessItem ? ((ProcessItem) item).getProcess() : null;
    }
}
