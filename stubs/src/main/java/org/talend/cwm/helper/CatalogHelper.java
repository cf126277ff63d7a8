// Stand-in for the host studio: the catalog holding a schema.
package org.talend.cwm.helper;

import org.eclipse.emf.ecore.EObject;

import orgomg.cwm.resource.relational.Catalog;

public final class CatalogHelper {

    private CatalogHelper() {
    }

    public static Catalog getParentCatalog(EObject element) {
        return ModelHelper.parent(element, Catalog.class);
    }
}
