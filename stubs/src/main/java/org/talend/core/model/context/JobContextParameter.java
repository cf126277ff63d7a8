// Stand-in for the host studio: a variable of a job context group.
package org.talend.core.model.context;

import org.talend.core.model.process.IContextParameter;

public class JobContextParameter implements IContextParameter {

    private final String name;

    private String value;

    public JobContextParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setInternalValue(String value) {
        this.value = value;
    }
}
