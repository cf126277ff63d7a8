// Stand-in for the host studio: reads repository items from the workspace folder and maps them to their files.
package org.talend.dq.helper.resourcehelper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.HostModel;
import org.talend.core.model.properties.Item;

public class ResourceFileMap {

    // The project of that technical label; null means the current one, the workspace's single project.
    public IProject getProject(String projectTechnicalLabel) {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        return projectTechnicalLabel == null ? root.getProjects()[0] : root.getProject(projectTechnicalLabel);
    }

    // The items of the files with that extension in the folder and its sub-folders, in path order.
    protected List<Item> getItems(IFolder folder, String extension) {
        List<Item> items = new ArrayList<>();
        try {
            for (EObject root : HostModel.loadAll(folder.getLocation().toFile(), extension)) {
                items.add((Item) root);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return items;
    }

    protected static Item getItem(File file) throws IOException {
        return (Item) HostModel.load(file).getContents().get(0);
    }

    // The workspace file of the item holding the element.
    public static IFile findCorrespondingFile(EObject element) {
        IPath location = new Path(element.eResource().getURI().toFileString());
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        for (IProject project : root.getProjects()) {
            IPath projectLocation = project.getLocation();
            if (projectLocation.isPrefixOf(location)) {
                return root.getFile(new Path(project.getName()).append(location.removeFirstSegments(projectLocation.segmentCount())));
            }
        }
        return null;
    }
}
