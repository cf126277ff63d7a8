// Stand-in for the host studio: context items of the repository and their conversion into job contexts.
package org.talend.core.model.context;

import org.talend.core.model.process.IContext;
import org.talend.core.model.properties.ContextItem;
import org.talend.core.model.properties.Item;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;

public final class ContextUtils {

    private ContextUtils() {
    }

    public static ContextItem getContextItemById2(String contextId) {
        Item item = contextId == null ? null : ProxyRepositoryFactory.getInstance().getItem(contextId);
        return item instanceof ContextItem ? (ContextItem) item : null;
    }

    public static IContext convert2IContext(ContextType contextType) {
        JobContext context = new JobContext(contextType.getName());
        // Copies only name and value; the host studio also carries each parameter's type, prompt
        // and comment.
        for (ContextParameterType param : contextType.getContextParameter()) {
            context.getContextParameterList().add(new JobContextParameter(param.getName(), param.getValue()));
        }
        return context;
    }
}
