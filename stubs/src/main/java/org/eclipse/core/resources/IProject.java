// Stand-in for the host studio: the project folder of the workspace.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IProject {

    String getName();

    IPath getLocation();

    IFolder getFolder(String name);
}
