// Stand-in for the host studio: a context group.
package org.talend.core.model.process;

import java.util.List;

public interface IContext {

    String getName();

    List<IContextParameter> getContextParameterList();
}
