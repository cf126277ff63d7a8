// Stand-in for the host studio: the catalog or schema holding an element.
package org.talend.cwm.helper;

import orgomg.cwm.objectmodel.core.ModelElement;
import orgomg.cwm.objectmodel.core.Package;

public final class ColumnSetHelper {

    private ColumnSetHelper() {
    }

    public static Package getParentCatalogOrSchema(ModelElement element) {
        return ModelHelper.parent(element, Package.class);
    }
}
