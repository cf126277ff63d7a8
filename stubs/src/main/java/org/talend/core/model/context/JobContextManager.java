// Stand-in for the host studio: the context groups of a job; a new job has one group, "Default".
package org.talend.core.model.context;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.process.IContext;
import org.talend.core.model.process.IContextManager;

public class JobContextManager implements IContextManager {

    private final List<IContext> contexts = new ArrayList<IContext>();

    private IContext defaultContext = new JobContext("Default");

    public JobContextManager() {
        contexts.add(defaultContext);
    }

    public List<IContext> getListContext() {
        return contexts;
    }

    public IContext getContext(String name) {
        for (IContext context : contexts) {
            if (context.getName().equals(name)) {
                return context;
            }
        }
        return null;
    }

    public IContext getDefaultContext() {
        return defaultContext;
    }

    public void setDefaultContext(IContext context) {
        this.defaultContext = context;
    }
}
