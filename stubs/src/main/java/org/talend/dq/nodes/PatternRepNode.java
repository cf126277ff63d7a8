// Stand-in for the host studio: the repository view node of a pattern item.
package org.talend.dq.nodes;

import org.eclipse.core.runtime.Path;
import org.talend.dataquality.domain.pattern.Pattern;
import org.talend.dataquality.properties.TDQPatternItem;

public class PatternRepNode {

    private final TDQPatternItem item;

    public PatternRepNode(TDQPatternItem item) {
        this.item = item;
    }

    public String getId() {
        return item.getProperty().getId();
    }

    public String getLabel() {
        return item.getProperty().getLabel();
    }

    // The item's folder below the Regex folder, e.g. "email"; "" at the root.
    public String getRepositoryPath() {
        return new Path(item.getState().getPath()).removeFirstSegments(1).toString();
    }

    public Pattern getPattern() {
        return item.getPattern();
    }
}
