/*
 * Supplies regular-expression patterns from the workspace pattern library to pattern-checking
 * components. retrieveTDQPatterns reads every pattern and gives one row per expression with name,
 * escaped body, language, relative folder path and id. retrievePattern and getExpression then keep
 * one expression per pattern for a database type, falling back to the sql one, and re-quote it for
 * java. The chosen expressions either fill a component's selectable list or, after a selection
 * dialog, are written into the element's PATTERN_* parameters. getRegex and isSameName work the
 * other way, matching a stored pattern name back to a repository item.
 */
package org.talend.datacleansing.core.service;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.talend.core.ITDQPatternService;
import org.talend.core.model.process.IElement;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.INode;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.Property;
import org.talend.core.utils.TalendQuoteUtils;
import org.talend.dataprofiler.core.ui.dialog.PatternSelectionForComponentDialog;
import org.talend.dataquality.domain.pattern.Pattern;
import org.talend.dataquality.domain.pattern.PatternComponent;
import org.talend.dataquality.domain.pattern.RegularExpression;
import org.talend.dataquality.properties.TDQPatternItem;
import org.talend.dq.helper.PropertyHelper;
import org.talend.dq.helper.resourcehelper.PatternResourceFileHelper;
import org.talend.dq.helper.resourcehelper.ResourceFileMap;
import org.talend.dq.nodes.PatternRepNode;
import org.talend.resource.ResourceManager;

import orgomg.cwm.objectmodel.core.Expression;

public class TDQPatternService extends TDQService implements ITDQPatternService {

    /**
     * As a literal this is two backslashes, so String.replace(TARGET, REPLACEMENT) doubles each
     * backslash. In replaceAll it instead stands for one backslash, both as a regex and as a
     * replacement.
     */
    private static final String REPLACEMENT = "\\\\";

    private static final String TARGET = "\\";

    /**
     * key word sql.
     */
    private static final String SQL = "sql"; //$NON-NLS-1$

    /**
     * Names of element parameters read or written on pattern components.
     */
    private static final String SCHEMA_PATTERN_CHECK = "SCHEMA_PATTERN_CHECK";

    private static final String REGEX = "Regex";

    private static final String PATTERN_DB_TYPE = "PATTERN_DB_TYPE";

    private static final String PATTERN_REGEX_DB = "PATTERN_REGEX_DB"; //$NON-NLS-1$

    private static final String PATTERN_ID = "PATTERN_ID"; //$NON-NLS-1$

    private static final String PATTERN_REGEX = "PATTERN_REGEX"; //$NON-NLS-1$

    private static final String PATTERN_NAME = "PATTERN_NAME"; //$NON-NLS-1$

    private static final String T_MULTI_PATTERN = "tMultiPattern"; //$NON-NLS-1$

    private static final String T_PATTERN = "tPattern"; //$NON-NLS-1$

    private static final String JAVA = "java"; //$NON-NLS-1$

    @Override
    public String[][][] retrieveTDQPatterns() {
        return retrieveTDQPatterns(null);
    }

    @Override
    public String[][][] retrieveTDQPatterns(String projectTechnicalLabel) {
        // The typed folder only serves to cut relative paths, while the project locates the regex
        // folder that is actually scanned.
        IFolder patternFolder = PatternResourceFileHelper.getInstance().getTypedFolder(projectTechnicalLabel);

        IProject patternFolderProject = PatternResourceFileHelper.getInstance().getProject(projectTechnicalLabel);

        List<String[][]> patternList = new ArrayList<String[][]>();
        // When the folder does not exist, an empty array is returned rather than null.
        if (patternFolder.exists()) {

            List<Pattern> allPatterns = PatternResourceFileHelper.getInstance().getAllElement(
                    ResourceManager.getPatternRegexFolder(patternFolderProject));
            for (Iterator<Pattern> iterator = allPatterns.iterator(); iterator.hasNext();) {
                Pattern pattern = iterator.next();
                String patternPath = getPatternPath(patternFolder, pattern);
                String patternID = getPatternId(pattern);
                EList<PatternComponent> components = pattern.getComponents();
                String[][] expressions = new String[components.size()][];
                if (components != null) {
                    for (int j = 0; j < components.size(); j++) {
                        PatternComponent component = components.get(j);
                        // Every component is cast to RegularExpression, so any other component
                        // type throws ClassCastException.
                        Expression expression = ((RegularExpression) component).getExpression();
                        // Row layout used by retrievePattern: 0 name, 1 body with each backslash
                        // doubled (for example '\d+' becomes '\\d+'), 2 language, 3 folder path, 4
                        // id.
                        expressions[j] = new String[] { pattern.getName(), expression.getBody().replace(TARGET, REPLACEMENT),
                                expression.getLanguage(), patternPath, patternID };
                    }
                }

                // One String[][] per pattern, holding one row per component.
                patternList.add(expressions);
            }
        }

        return patternList.toArray(new String[patternList.size()][][]);
    }

    /**
     * The id comes from the Property that PropertyHelper finds for the pattern, not from the
     * pattern itself.
     */
    private String getPatternId(Pattern pattern) {
        Property property = PropertyHelper.getProperty(pattern);
        return property.getId();
    }

    /**
     * the path of the pattern file's folder relative to the pattern folder.
     */
    private String getPatternPath(IFolder patternFolder, Pattern pattern) {
        // The result runs from just past the folder's string to the start of the file name. For
        // example, with folder string /P/Patterns and file path /P/Patterns/Regex/email/a.pattern,
        // it gives /Regex/email/.
        IFile patternFile = ResourceFileMap.findCorrespondingFile(pattern);
        String patternPath = patternFile.getFullPath().toString();
        String parentPath = patternFolder.toString();
        String fileName = patternFile.getName();
        return patternPath.substring(patternPath.indexOf(parentPath) + parentPath.length(), patternPath.lastIndexOf(fileName));
    }

    @Override
    public void overridePatternList(IElementParameter dbTypeParam, IElementParameter patternParam) {
        overridePatternList(dbTypeParam, patternParam, null);
    }

    @Override
    public void overridePatternList(IElementParameter dbTypeParam, IElementParameter patternParam, String projectTechnicalLabel) {

        // A missing type parameter means java, which also selects the quote handling in
        // retrievePattern.
        String dbType = dbTypeParam != null ? dbTypeParam.getValue().toString() : JAVA;

        String[][][] tdqPatterns = retrieveTDQPatterns(projectTechnicalLabel);

        if (tdqPatterns != null) {
            Map<String, String> patternMap = retrievePattern(dbType, tdqPatterns);

            addPatternToComponent(patternParam, patternMap);
        }

    }

    private void addPatternToComponent(IElementParameter param, Map<String, String> patternMap) {
        // TreeMap keySet and values iterate in the same sorted order. That keeps labels and
        // expressions aligned index by index.
        param.setListItemsDisplayCodeName(patternMap.keySet().toArray(new String[patternMap.size()]));
        param.setListItemsValue(patternMap.values().toArray(new String[patternMap.size()]));
        param.setListItemsDisplayName(patternMap.keySet().toArray(new String[patternMap.size()]));
        // Show-if and not-show-if arrays contain only null entries, one per item.
        param.setListItemsNotShowIf(new String[patternMap.size()]);

        param.setListItemsShowIf(new String[patternMap.size()]);
    }

    /**
     * @return label and expression map
     */
    private Map<String, String> retrievePattern(String dbtype, String[][][] tdqPatterns) {
        // A TreeMap sorts labels. A later pattern with the same label replaces the earlier one.
        Map<String, String> patternMap = new TreeMap<String, String>();
        for (String[][] pattern : tdqPatterns) {
            String properExpression = null;
            // The label is folder path plus name, for example /Regex/email/ + Email gives
            // /Regex/email/Email. It reads row 0, so the pattern must have at least one component.
            String label = pattern[0][3] + pattern[0][0];
            // There is no break, so the last component in the requested language wins.
            for (String[] expression : pattern) {
                if (StringUtils.equalsIgnoreCase(expression[2], dbtype)) {
                    properExpression = expression[1];
                }
            }
            // Falls back to the sql expression only if none matched the requested type.
            if (properExpression == null) {
                for (String[] expression : pattern) {
                    if (StringUtils.equalsIgnoreCase(expression[2], SQL)) {
                        properExpression = expression[1];
                    }
                }
            }
            // A pattern with neither a matching nor an sql expression is left out of the map.
            if (properExpression != null) {
                if (StringUtils.equalsIgnoreCase(dbtype, JAVA)) {
                    // The first and last characters are taken to be quotes and dropped, for
                    // example 'abc' becomes abc, before TalendQuoteUtils re-quotes it. Bodies
                    // shorter than two characters would throw.
                    properExpression = properExpression.substring(1, properExpression.length() - 1);
                    properExpression = TalendQuoteUtils.addQuotes(properExpression);
                }
                patternMap.put(label, properExpression);
            }
        }

        return patternMap;
    }

    @Override
    public boolean selectPattern(IElementParameter typeParam, IElement elem) {
        String dbType = typeParam != null ? typeParam.getValue().toString() : JAVA;
        // Display.getCurrent() is only non-null on the SWT UI thread, so this must run there.
        PatternSelectionForComponentDialog dialog = new PatternSelectionForComponentDialog(Display.getCurrent().getActiveShell());
        dialog.create();

        // On cancel, or when the result is not a PatternRepNode, nothing is written and false is
        // returned.
        if (dialog.open() == Dialog.OK) {
            Object result = dialog.getFirstResult();

            if (result != null && result instanceof PatternRepNode) {
                PatternRepNode pattern = (PatternRepNode) result;
                IElementParameter IDParam = elem.getElementParameter(PATTERN_ID);
                // Each parameter is set only if the element defines it, so components with fewer
                // pattern parameters still work.
                if (IDParam != null) {
                    IDParam.setValue(pattern.getId());
                }

                IElementParameter nameParam = elem.getElementParameter(PATTERN_NAME);
                if (nameParam != null) {
                    nameParam.setValue(getPatternPath(pattern));
                }

                IElementParameter reParam = elem.getElementParameter(PATTERN_REGEX);
                if (reParam != null) {
                    String regex = getExpression(pattern.getPattern().getComponents(), dbType);
                    reParam.setValue(regex);
                }

                IElementParameter dbParam = elem.getElementParameter(PATTERN_REGEX_DB);
                if (dbParam != null) {
                    dbParam.setValue(dbType);
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public String[] selectPattern(Control cellEditorWindow, IElementParameter typeParam) {
        String dbType = typeParam != null ? typeParam.getValue().toString() : JAVA;
        PatternSelectionForComponentDialog dialog = new PatternSelectionForComponentDialog(cellEditorWindow.getShell());
        dialog.create();

        // Array layout: 0 id, 1 path, 2 regex, 3 db type. All entries stay null when nothing is
        // selected.
        String[] patternInfo = new String[4];
        if (dialog.open() == Dialog.OK) {
            Object result = dialog.getFirstResult();

            if (result != null && result instanceof PatternRepNode) {
                PatternRepNode pattern = (PatternRepNode) result;
                patternInfo[0] = pattern.getId();
                patternInfo[1] = getPatternPath(pattern);
                patternInfo[2] = getExpression(pattern.getPattern().getComponents(), dbType);
                patternInfo[3] = dbType;
            }
        }
        return patternInfo;
    }

    /**
     * For example, repository path email and label Email give /email/Email on Unix. A blank
     * repository path gives just /Email.
     */
    private String getPatternPath(PatternRepNode pattern) {
        String repositoryPath = pattern.getRepositoryPath();
        if (StringUtils.isBlank(repositoryPath)) {
            return File.separator + pattern.getLabel();
        }
        return File.separator + repositoryPath + File.separator + pattern.getLabel();
    }

    /**
     * Returns null when no component is in dbtype's language or sql. A dbtype match replaces any
     * earlier choice, while an sql one is taken only while nothing is chosen.
     */
    private String getExpression(EList<PatternComponent> components, String dbtype) {
        String properExpression = null;
        for (PatternComponent component : components) {
            Expression expression = ((RegularExpression) component).getExpression();
            // Backslashes are doubled as in retrieveTDQPatterns, so both paths yield the same
            // text.
            String regex = expression.getBody().replace(TARGET, REPLACEMENT);
            if (StringUtils.equalsIgnoreCase(expression.getLanguage(), dbtype)) {
                properExpression = regex;
            }
            if (properExpression == null && StringUtils.equalsIgnoreCase(expression.getLanguage(), SQL)) {
                properExpression = regex;
            }
            if (properExpression != null) {
                if (StringUtils.equalsIgnoreCase(dbtype, JAVA)) {
                    properExpression = properExpression.substring(1, properExpression.length() - 1);
                    properExpression = TalendQuoteUtils.addQuotes(properExpression);
                }
            }
        }
        return properExpression;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String getRegex(IElement node, Item item) {
        // Stays empty when the item is no TDQPatternItem or no table row matches; getExpression
        // itself can still return null.
        String regex = "";
        // Multi-pattern nodes keep one table row per pattern. The first row whose PATTERN_NAME
        // matches the item decides the db type, and the loop then stops.
        if (node.getElementName().startsWith(T_MULTI_PATTERN)) {
            IElementParameter schemasTableParam = node.getElementParameter(SCHEMA_PATTERN_CHECK);
            if (schemasTableParam != null) {
                List<Map> listValue = (List<Map>) schemasTableParam.getValue();
                for (Map onePattern : listValue) {
                    if (isSameName(item, (String) onePattern.get(PATTERN_NAME)) && item instanceof TDQPatternItem) {
                        regex = getExpression(((TDQPatternItem) item).getPattern().getComponents(),
                                (String) onePattern.get(PATTERN_DB_TYPE));
                        break;
                    }
                }
            }
        } else {
            // Single-pattern path: the node must define PATTERN_REGEX_DB when the item is a
            // pattern item, or getValue fails.
            IElementParameter dbParam = node.getElementParameter(PATTERN_REGEX_DB);
            if (item instanceof TDQPatternItem) {
                regex = getExpression(((TDQPatternItem) item).getPattern().getComponents(), (String) dbParam.getValue());
            }
        }
        return regex;
    }

    @Override
    public String getPatternDisplayName(Item item) {
        String name = "";
        if (item instanceof TDQPatternItem) {
            // Removes every occurrence of Regex plus separator. For example, state path
            // Regex/email with display name Email gives /email/Email on Unix.
            String path = item.getState().getPath().replace(REGEX + File.separator, ""); //$NON-NLS-1$ //$NON-NLS-2$
            name = File.separator + path + File.separator + item.getProperty().getDisplayName();
        }
        return name;
    }

    @Override
    public boolean isPattern(Object parameter) {
        return parameter instanceof TDQPatternItem;
    }

    @Override
    public boolean isSameName(Item pattern, String patternName) {
        // Only the first Regex is removed and its separator stays, so Regex/email becomes /email
        // and the name /email/Email.
        String path = pattern.getState().getPath().replaceFirst(REGEX, ""); //$NON-NLS-1$
        String name = path + File.separator + pattern.getProperty().getDisplayName();
        String osString = patternName;
        // a name without the OS separator gets its separators converted
        if (patternName != null && patternName.indexOf(File.separator) < 0) {
            if (File.separator.equals("\\")) { //$NON-NLS-1$
                osString = osString.replaceAll("/", REPLACEMENT);
            } else {
                osString = osString.replaceAll(REPLACEMENT, File.separator);
            }
        }
        IPath newName = new Path(name);
        IPath oldName = new Path(osString);
        // An empty relative path means both paths have the same segments, which counts as the same
        // pattern.
        IPath isSame = newName.makeRelativeTo(oldName);
        return isSame.isEmpty();
    }

    @Override
    public boolean isSinglePatternNode(IElement elem) {
        boolean isSingle = false;
        if (elem instanceof INode) {
            // A component name starting with tPattern decides it. Otherwise, or for non-node
            // elements, the element name is checked instead, guarding against null.
            isSingle = ((INode) elem).getComponent().getName().startsWith(T_PATTERN);
        }

        if (!isSingle) {
            isSingle = elem.getElementName() != null && elem.getElementName().startsWith(T_PATTERN);
        }
        return isSingle;
    }

    @Override
    public boolean isMultiPatternNode(IElement elem) {

        boolean isMulti = false;
        if (elem instanceof INode) {
            // Same two-step check as isSinglePatternNode, using the tMultiPattern prefix, which
            // tPattern does not match.
            isMulti = ((INode) elem).getComponent().getName().startsWith(T_MULTI_PATTERN);
        }

        if (!isMulti) {
            isMulti = elem.getElementName() != null && elem.getElementName().startsWith(T_MULTI_PATTERN);
        }
        return isMulti;
    }
}
