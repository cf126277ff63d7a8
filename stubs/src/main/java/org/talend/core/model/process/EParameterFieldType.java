// Stand-in for the host studio: the field types of component parameters.
package org.talend.core.model.process;

public enum EParameterFieldType {
    CLOSED_LIST;

    public String getName() {
        return name();
    }
}
