// Stand-in for the host studio: a variable of a context group.
package org.talend.core.model.process;

public interface IContextParameter {

    String getName();

    String getValue();

    void setInternalValue(String value);
}
