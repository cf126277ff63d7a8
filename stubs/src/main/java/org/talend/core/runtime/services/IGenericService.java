// Stand-in for the host studio: the generic component service; the stand-in registry has no version 0 components.
package org.talend.core.runtime.services;

import org.talend.core.model.components.IComponent;

public interface IGenericService {

    static IGenericService getService() {
        return component -> false;
    }

    boolean isTcompv0(IComponent component);
}
