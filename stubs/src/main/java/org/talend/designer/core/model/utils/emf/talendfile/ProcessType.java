// Stand-in for the host studio: a job file model: nodes, connections, notes and contexts (EMF).
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface ProcessType extends EObject {

    class Impl extends HostModel.HostObject implements ProcessType {
    }

    default EList getNode() {
        return HostModel.list(this, "node");
    }

    default EList<ContextType> getContext() {
        return HostModel.list(this, "context");
    }

    default String getDefaultContext() {
        return (String) HostModel.get(this, "defaultContext");
    }

    default void setDefaultContext(String value) {
        HostModel.set(this, "defaultContext", value);
    }

    default void setParameters(ParametersType value) {
        HostModel.set(this, "parameters", value);
    }

    default EList<ConnectionType> getConnection() {
        return HostModel.list(this, "connection");
    }

    default EList<NoteType> getNote() {
        return HostModel.list(this, "note");
    }
}
