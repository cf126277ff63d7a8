// Stand-in for the host studio: a file of the workspace folder.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IFile {

    boolean exists();

    IPath getFullPath();

    IPath getLocation();

    String getName();
}
