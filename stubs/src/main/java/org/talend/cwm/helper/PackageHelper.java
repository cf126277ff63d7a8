// Stand-in for the host studio: the package holding an element.
package org.talend.cwm.helper;

import orgomg.cwm.objectmodel.core.ModelElement;
import orgomg.cwm.objectmodel.core.Package;

public final class PackageHelper {

    private PackageHelper() {
    }

    public static Package getParentPackage(ModelElement element) {
        return ModelHelper.parent(element, Package.class);
    }
}
