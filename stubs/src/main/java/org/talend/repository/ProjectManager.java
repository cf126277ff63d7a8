// Stand-in for the host studio: the current project is the workspace's sub-folder ("PROJECT" when there is none).
package org.talend.repository;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.ecore.EObject;
import org.talend.core.model.properties.Project;

public final class ProjectManager {

    private static final ProjectManager INSTANCE = new ProjectManager();

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public Project getCurrentProject() {
        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        String label = projects.length > 0 ? projects[0].getName() : "PROJECT";
        return () -> label;
    }

    public Project getProject(EObject element) {
        return getCurrentProject();
    }
}
