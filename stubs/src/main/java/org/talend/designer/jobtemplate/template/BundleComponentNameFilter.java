// Stand-in for the host studio: keeps the components of a bundle whose whole name matches "REGEXP:<regex>".
package org.talend.designer.jobtemplate.template;

import org.talend.core.model.components.IComponent;
import org.talend.designer.core.model.components.EmfComponent;

public class BundleComponentNameFilter extends ComponentNameFilter {

    private final String bundleName;

    public BundleComponentNameFilter(String bundleName, String namePattern) {
        super(namePattern);
        this.bundleName = bundleName;
    }

    @Override
    public boolean accept(IComponent component) {
        return component instanceof EmfComponent && bundleName.equals(((EmfComponent) component).getSourceBundleName())
                && super.accept(component);
    }
}
