// Stand-in for the host studio: a repository project.
package org.talend.core.model.properties;

public interface Project {

    String getTechnicalLabel();
}
