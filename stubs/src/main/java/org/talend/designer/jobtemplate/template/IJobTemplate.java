// Stand-in for the host studio: a job template: its units and their connections.
package org.talend.designer.jobtemplate.template;

import java.util.List;

public interface IJobTemplate {

    List<IComponentUnit> getComponentUnitList();

    JobTemplateConnectionManager getConnectionManager();
}
