// Stand-in for the host studio: the component registry.
package org.talend.core.model.components;

import java.util.Collection;

public interface IComponentsFactory {

    IComponent get(String name);

    Collection<IComponent> getComponents();
}
