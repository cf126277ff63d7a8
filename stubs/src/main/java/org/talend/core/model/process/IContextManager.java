// Stand-in for the host studio: the context groups of a job and its default group.
package org.talend.core.model.process;

import java.util.List;

public interface IContextManager {

    List<IContext> getListContext();

    IContext getContext(String name);

    IContext getDefaultContext();

    void setDefaultContext(IContext context);
}
