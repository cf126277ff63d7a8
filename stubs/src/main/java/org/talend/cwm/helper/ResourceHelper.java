// Stand-in for the host studio: the UUID of a model object is its XMI id in its file (given one if it has none).
package org.talend.cwm.helper;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;

public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static String getUUID(EObject element) {
        XMLResource resource = (XMLResource) element.eResource();
        if (resource.getID(element) == null) {
            resource.setID(element, EcoreUtil.generateUUID());
        }
        return resource.getID(element);
    }
}
