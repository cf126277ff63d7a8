// Stand-in for the host studio: a context group of a job.
package org.talend.core.model.context;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.process.IContext;
import org.talend.core.model.process.IContextParameter;

public class JobContext implements IContext {

    private final String name;

    private final List<IContextParameter> parameters = new ArrayList<IContextParameter>();

    public JobContext(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<IContextParameter> getContextParameterList() {
        return parameters;
    }
}
