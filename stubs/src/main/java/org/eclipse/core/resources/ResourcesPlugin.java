// Stand-in for the host studio: the workspace is the folder named by the system property "workspace".
package org.eclipse.core.resources;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public final class ResourcesPlugin {

    private static final IWorkspaceRoot ROOT = new IWorkspaceRoot() {

        @Override
        public IFile getFile(IPath path) {
            return new WorkspaceResource(path);
        }

        @Override
        public IFolder getFolder(IPath path) {
            return new WorkspaceResource(path);
        }

        @Override
        public IProject getProject(String name) {
            return new WorkspaceResource(Path.ROOT.append(name));
        }

        @Override
        public IProject[] getProjects() {
            // Every directory in the workspace folder counts as a project here, whereas Eclipse
            // returns only the projects registered in its workspace.
            File[] dirs = location().toFile().listFiles(File::isDirectory);
            IProject[] projects = new IProject[dirs == null ? 0 : dirs.length];
            for (int i = 0; i < projects.length; i++) {
                projects[i] = getProject(dirs[i].getName());
            }
            return projects;
        }
    };

    private ResourcesPlugin() {
    }

    public static IWorkspace getWorkspace() {
        return () -> ROOT;
    }

    static IPath location() {
        return new Path(new File(System.getProperty("workspace", "workspace")).getAbsolutePath());
    }

    private static final class WorkspaceResource implements IFile, IFolder, IProject {

        private final IPath fullPath;

        WorkspaceResource(IPath fullPath) {
            this.fullPath = fullPath.makeAbsolute();
        }

        @Override
        public boolean exists() {
            // Checks the disk directly, whereas Eclipse answers from its workspace tree, which can
            // differ from the disk until refreshed.
            return getLocation().toFile().exists();
        }

        @Override
        public IPath getFullPath() {
            return fullPath;
        }

        @Override
        public IPath getLocation() {
            return location().append(fullPath);
        }

        @Override
        public String getName() {
            return fullPath.lastSegment();
        }

        @Override
        public IFolder getFolder(String name) {
            return new WorkspaceResource(fullPath.append(name));
        }

        @Override
        public IFile getFile(String name) {
            return new WorkspaceResource(fullPath.append(name));
        }

        @Override
        public String toString() {
            return fullPath.toString();
        }
    }
}
