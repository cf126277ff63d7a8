// Stand-in for the host studio: the ConnectionType model object (EMF).
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface ConnectionType extends EObject {

    class Impl extends HostModel.HostObject implements ConnectionType {
    }

    default String getSource() {
        return (String) HostModel.get(this, "source");
    }

    default void setSource(String value) {
        HostModel.set(this, "source", value);
    }

    default String getTarget() {
        return (String) HostModel.get(this, "target");
    }

    default void setTarget(String value) {
        HostModel.set(this, "target", value);
    }

    default String getLabel() {
        return (String) HostModel.get(this, "label");
    }

    default void setLabel(String value) {
        HostModel.set(this, "label", value);
    }

    default String getConnectorName() {
        return (String) HostModel.get(this, "connectorName");
    }

    default void setConnectorName(String value) {
        HostModel.set(this, "connectorName", value);
    }
}
