// Stand-in for the host studio: finds the repository property of a model element.
package org.talend.dq.helper;

import org.eclipse.emf.ecore.EObject;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.Property;

public final class PropertyHelper {

    private PropertyHelper() {
    }

    // The property of the item holding the element, or null.
    public static Property getProperty(EObject element) {
        for (EObject o = element; o != null; o = o.eContainer()) {
            if (o instanceof Item) {
                return ((Item) o).getProperty();
            }
        }
        return null;
    }
}
