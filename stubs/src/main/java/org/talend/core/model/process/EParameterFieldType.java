// Stand-in for the host studio: the kinds of component parameters.
package org.talend.core.model.process;

public enum EParameterFieldType {
    TEXT,
    CHECK,
    CLOSED_LIST,
    TABLE,
    MEMO_SQL,
    FILE,
    DBTABLE,
    TECHNICAL,
    PROPERTY_TYPE,
    SCHEMA_TYPE,
    SCHEMA_REFERENCE;

    public String getName() {
        return name();
    }
}
