// Stand-in for the host studio: names of common component parameters.
package org.talend.designer.core.model.components;

public enum EParameterName {
    PROPERTY_TYPE,
    REPOSITORY_PROPERTY_TYPE,
    SCHEMA_TYPE,
    REPOSITORY_SCHEMA_TYPE,
    DBNAME;

    public String getName() {
        return name();
    }
}
