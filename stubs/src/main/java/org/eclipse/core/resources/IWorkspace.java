// Stand-in for the host studio: the workspace.
package org.eclipse.core.resources;

public interface IWorkspace {

    IWorkspaceRoot getRoot();
}
