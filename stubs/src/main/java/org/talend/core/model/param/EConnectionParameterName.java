// Stand-in for the host studio: generic connection parameters, named as the component parameters.
package org.talend.core.model.param;

public enum EConnectionParameterName {
    QUERY("query"),
    SNOWFLAKE_SCHEMA("module.main.schema");

    private final String displayName;

    EConnectionParameterName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
