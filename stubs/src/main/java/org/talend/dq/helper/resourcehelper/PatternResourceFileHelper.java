// Stand-in for the host studio: lists the pattern items (*.pattern) of the workspace.
package org.talend.dq.helper.resourcehelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.talend.core.model.properties.Item;
import org.talend.dataquality.domain.pattern.Pattern;
import org.talend.dataquality.properties.TDQPatternItem;
import org.talend.resource.ResourceManager;

public final class PatternResourceFileHelper extends ResourceFileMap {

    private static final PatternResourceFileHelper INSTANCE = new PatternResourceFileHelper();

    public static PatternResourceFileHelper getInstance() {
        return INSTANCE;
    }

    public IFolder getTypedFolder(String projectTechnicalLabel) {
        return ResourceManager.getPatternRegexFolder(getProject(projectTechnicalLabel));
    }

    public List<Pattern> getAllElement(IFolder folder) {
        List<Pattern> patterns = new ArrayList<>();
        for (Item item : getItems(folder, ".pattern")) {
            patterns.add(((TDQPatternItem) item).getPattern());
        }
        return patterns;
    }
}
