// Stand-in for the host studio: the workspace root, mapping workspace paths to the workspace folder.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IWorkspaceRoot {

    IFile getFile(IPath path);

    IFolder getFolder(IPath path);

    IProject getProject(String name);

    IProject[] getProjects();
}
