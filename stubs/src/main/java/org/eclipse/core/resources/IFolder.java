// Stand-in for the host studio: a folder of the workspace folder; toString() gives its full path.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IFolder {

    boolean exists();

    IPath getFullPath();

    IPath getLocation();

    IFolder getFolder(String name);

    IFile getFile(String name);
}
