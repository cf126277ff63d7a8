// Stand-in for the host studio: the job designer plug-in, giving the repository factory.
package org.talend.designer.core;

import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.repository.model.IRepositoryService;

public final class DesignerPlugin {

    private static final DesignerPlugin INSTANCE = new DesignerPlugin();

    public static DesignerPlugin getDefault() {
        return INSTANCE;
    }

    public IRepositoryService getRepositoryService() {
        return ProxyRepositoryFactory::getInstance;
    }
}
