// Stand-in for the host studio: the MetadataColumn model object (EMF).
package org.talend.core.model.metadata.builder.connection;

import org.talend.commons.emf.HostModel;
import orgomg.cwm.objectmodel.core.ModelElement;

public interface MetadataColumn extends ModelElement {

    class Impl extends HostModel.HostObject implements MetadataColumn {
    }

    default String getLabel() {
        return (String) HostModel.get(this, "label");
    }

    default void setLabel(String value) {
        HostModel.set(this, "label", value);
    }

    default String getTalendType() {
        return (String) HostModel.get(this, "talendType");
    }

    default void setTalendType(String value) {
        HostModel.set(this, "talendType", value);
    }

    default String getSourceType() {
        return (String) HostModel.get(this, "sourceType");
    }

    default void setSourceType(String value) {
        HostModel.set(this, "sourceType", value);
    }

    default boolean isNullable() {
        return (Boolean) HostModel.get(this, "nullable");
    }

    default void setNullable(boolean value) {
        HostModel.set(this, "nullable", value);
    }

    default int getLength() {
        return (Integer) HostModel.get(this, "length");
    }

    default void setLength(int value) {
        HostModel.set(this, "length", value);
    }

    default int getPrecision() {
        return (Integer) HostModel.get(this, "precision");
    }

    default void setPrecision(int value) {
        HostModel.set(this, "precision", value);
    }

    default MetadataTable getTable() {
        return (MetadataTable) eContainer();
    }
}
