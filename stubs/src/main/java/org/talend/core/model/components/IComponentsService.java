// Stand-in for the host studio: gives the component registry read from components.txt.
package org.talend.core.model.components;

import org.talend.designer.core.model.components.ComponentRegistry;

public interface IComponentsService {

    static IComponentsService get() {
        return () -> ComponentRegistry.INSTANCE;
    }

    IComponentsFactory getComponentsFactory();
}
