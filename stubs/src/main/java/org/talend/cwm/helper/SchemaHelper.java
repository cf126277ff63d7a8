// Stand-in for the host studio: the schema holding a table.
package org.talend.cwm.helper;

import org.eclipse.emf.ecore.EObject;

import orgomg.cwm.resource.relational.Schema;

public final class SchemaHelper {

    private SchemaHelper() {
    }

    public static Schema getParentSchema(EObject element) {
        return ModelHelper.parent(element, Schema.class);
    }
}
