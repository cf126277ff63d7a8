// Stand-in for the host studio: a node of a job file with its parameters and schemas (EMF).
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface NodeType extends EObject {

    class Impl extends HostModel.HostObject implements NodeType {
    }

    default String getComponentName() {
        return (String) HostModel.get(this, "componentName");
    }

    default void setComponentName(String value) {
        HostModel.set(this, "componentName", value);
    }

    default int getPosX() {
        return (Integer) HostModel.get(this, "posX");
    }

    default void setPosX(int value) {
        HostModel.set(this, "posX", value);
    }

    default int getPosY() {
        return (Integer) HostModel.get(this, "posY");
    }

    default void setPosY(int value) {
        HostModel.set(this, "posY", value);
    }

    default EList getElementParameter() {
        return HostModel.list(this, "elementParameter");
    }

    default EList<MetadataType> getMetadata() {
        return HostModel.list(this, "metadata");
    }
}
