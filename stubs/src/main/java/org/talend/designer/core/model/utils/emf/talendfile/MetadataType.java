// Stand-in for the host studio: the MetadataType model object (EMF).
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface MetadataType extends EObject {

    class Impl extends HostModel.HostObject implements MetadataType {
    }

    default String getName() {
        return (String) HostModel.get(this, "name");
    }

    default void setName(String value) {
        HostModel.set(this, "name", value);
    }

    default String getConnector() {
        return (String) HostModel.get(this, "connector");
    }

    default void setConnector(String value) {
        HostModel.set(this, "connector", value);
    }

    default EList<ColumnType> getColumn() {
        return HostModel.list(this, "column");
    }
}
