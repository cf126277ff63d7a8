// Stand-in for the host studio: finds the nearest container of a kind above a model object.
package org.talend.cwm.helper;

import org.eclipse.emf.ecore.EObject;

final class ModelHelper {

    private ModelHelper() {
    }

    static <T> T up(EObject element, Class<T> kind) {
        for (EObject o = element == null ? null : element.eContainer(); o != null; o = o.eContainer()) {
            if (kind.isInstance(o)) {
                return kind.cast(o);
            }
        }
        return null;
    }

    static <T> T parent(EObject element, Class<T> kind) {
        EObject o = element == null ? null : element.eContainer();
        return kind.isInstance(o) ? kind.cast(o) : null;
    }
}
