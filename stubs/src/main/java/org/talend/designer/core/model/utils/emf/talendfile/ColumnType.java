// Stand-in for the host studio: the ColumnType model object (EMF).
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;

public interface ColumnType extends EObject {

    class Impl extends HostModel.HostObject implements ColumnType {
    }

    default String getName() {
        return (String) HostModel.get(this, "name");
    }

    default void setName(String value) {
        HostModel.set(this, "name", value);
    }

    default String getType() {
        return (String) HostModel.get(this, "type");
    }

    default void setType(String value) {
        HostModel.set(this, "type", value);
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

    default String getPattern() {
        return (String) HostModel.get(this, "pattern");
    }

    default void setPattern(String value) {
        HostModel.set(this, "pattern", value);
    }

    default String getOriginalDbColumnName() {
        return (String) HostModel.get(this, "originalDbColumnName");
    }

    default void setOriginalDbColumnName(String value) {
        HostModel.set(this, "originalDbColumnName", value);
    }
}
