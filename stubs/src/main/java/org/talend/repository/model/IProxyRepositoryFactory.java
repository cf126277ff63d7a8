// Stand-in for the host studio: creates repository items.
package org.talend.repository.model;

import org.eclipse.core.runtime.IPath;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.Item;
import org.talend.repository.RepositoryWorkUnit;

public interface IProxyRepositoryFactory {

    String getNextId();

    void create(Item item, IPath path, boolean... isImportItem) throws PersistenceException;

    void executeRepositoryWorkUnit(RepositoryWorkUnit<?> workUnit) throws PersistenceException;
}
