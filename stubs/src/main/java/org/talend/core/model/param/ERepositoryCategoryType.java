// Stand-in for the host studio: the kinds of metadata a job input can come from.
package org.talend.core.model.param;

public enum ERepositoryCategoryType {
    DELIMITED,
    DATABASE;

    public String getName() {
        return name();
    }
}
