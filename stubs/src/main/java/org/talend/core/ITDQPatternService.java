// Stand-in for the host studio: the service that supplies data-quality patterns to components.
package org.talend.core;

import org.eclipse.swt.widgets.Control;
import org.talend.core.model.process.IElement;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.properties.Item;

public interface ITDQPatternService {

    String[][][] retrieveTDQPatterns();

    String[][][] retrieveTDQPatterns(String projectTechnicalLabel);

    void overridePatternList(IElementParameter dbTypeParam, IElementParameter patternParam);

    void overridePatternList(IElementParameter dbTypeParam, IElementParameter patternParam, String projectTechnicalLabel);

    boolean selectPattern(IElementParameter typeParam, IElement elem);

    String[] selectPattern(Control cellEditorWindow, IElementParameter typeParam);

    String getRegex(IElement node, Item item);

    String getPatternDisplayName(Item item);

    boolean isPattern(Object parameter);

    boolean isSameName(Item pattern, String patternName);

    boolean isSinglePatternNode(IElement elem);

    boolean isMultiPatternNode(IElement elem);
}
