// Stand-in for the host studio: the standard folders of a project.
package org.talend.resource;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;

public final class ResourceManager {

    private ResourceManager() {
    }

    public static IFolder getPatternRegexFolder(IProject project) {
        return project.getFolder("TDQ_Libraries/Patterns/Regex");
    }
}
