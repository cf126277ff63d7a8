/*
 * Rewrites the SCHEMA_PATTERN_CHECK table of tMultiPatternCheck nodes from a per-column
 * DEFAULT_PATTERN and PATTERN layout into one where each pattern is a six-entry group beginning
 * with PATTERN_PROPERTY. The UpdateParameters conversion reads the flat element-value list in
 * order and builds a replacement list. The replacement is swapped in only after the whole list has
 * been read. A PATTERN_PROPERTY entry marks the table as already converted, and the conversion
 * then stops without changing it. execute turns the searchAndModify result into SUCCESS_NO_ALERT
 * or NOTHING_TO_DO, and any exception into FAILURE.
 */
package org.talend.datacleansing.core.migration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.core.model.components.ModifyComponentsAction;
import org.talend.core.model.components.conversions.IComponentConversion;
import org.talend.core.model.components.filters.IComponentFilter;
import org.talend.core.model.components.filters.NameComponentFilter;
import org.talend.core.model.migration.AbstractJobMigrationTask;
import org.talend.core.model.properties.Item;
import org.talend.designer.core.model.utils.emf.talendfile.ElementValueType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.model.utils.emf.talendfile.TalendFileFactory;
import org.talend.designer.core.model.utils.emf.talendfile.impl.ElementParameterTypeImpl;
import org.talend.migration.IMigrationTask.ExecutionResult;

public class UpdateTMultiPatternTableParamTask extends AbstractJobMigrationTask {

    @Override
    public Date getOrder() {
        // Zero-based month: 4 selects the fifth month.
        GregorianCalendar gc = new GregorianCalendar(2017, 4, 16, 0, 0, 0);
        return gc.getTime();
    }

    @Override
    public ExecutionResult execute(Item item) {
        ProcessType processType = getProcessType(item);
        try {
            IComponentFilter filter = new NameComponentFilter("tMultiPatternCheck");
            IComponentConversion updateParameters = new UpdateParameters();
            boolean modified = ModifyComponentsAction.searchAndModify(item, processType, filter, Arrays.asList(updateParameters));
            if (modified) {
                return ExecutionResult.SUCCESS_NO_ALERT;
            }
            return ExecutionResult.NOTHING_TO_DO;
        } catch (Exception e) {
            ExceptionHandler.process(e);
            return ExecutionResult.FAILURE;
        }
    }

    private class UpdateParameters implements IComponentConversion {

        @Override
        public void transform(NodeType node) {
            EList elementParameter = node.getElementParameter();
            ElementParameterTypeImpl parameter;
            for (Object object : elementParameter) {
                parameter = (ElementParameterTypeImpl) object;
                // Only the first SCHEMA_PATTERN_CHECK parameter is converted; the break after the
                // swap ends the scan.
                if (StringUtils.equals(parameter.getName(), "SCHEMA_PATTERN_CHECK")) {
                    EList<ElementValueType> listValue = parameter.getElementValue();
                    List<ElementValueType> newListValue = new ArrayList<>();
                    // Keeps the latest DEFAULT_PATTERN value across columns, while existPattern is
                    // reset at each SCHEMA_COLUMN entry.
                    String defaultPatternRegex = "";
                    Boolean existPattern = false;
                    for (ElementValueType value : listValue) {
                        // Each SCHEMA_COLUMN entry is copied through and starts a new row, so a
                        // default group emitted for the previous column cannot suppress this
                        // column's PATTERN.
                        if (StringUtils.equals("SCHEMA_COLUMN", value.getElementRef())) {
                            newListValue.add(value);
                            existPattern = false;
                        } else if (StringUtils.equals("PATTERN_PROPERTY", value.getElementRef())) {
                            // table already uses the new layout
                            return;
                        } else if (StringUtils.equals("DEFAULT_PATTERN", value.getElementRef())) {
                            // The old DEFAULT_PATTERN entry itself is dropped; a non-empty value
                            // becomes a six-entry group carrying it as PATTERN_REGEX.
                            defaultPatternRegex = value.getValue();
                            if (!"".equals(defaultPatternRegex)) {
                                existPattern = true;
                                addNewParameterTypes(newListValue, defaultPatternRegex);
                            }
                        } else if (StringUtils.equals("PATTERN", value.getElementRef())) {
                            String customPatternRegex = value.getValue();
                            // The custom value is added unless a default group was already emitted
                            // for this row, or unless it is the two-quote literal while the latest
                            // default is non-empty. Example, with DEFAULT_PATTERN ahead of
                            // PATTERN: an empty default and PATTERN "[0-9]+" give one group with
                            // that regex. A default of "[A-Z]+" gives only the default group,
                            // whatever PATTERN holds.
                            if (!("\"\"".equals(customPatternRegex)
                                    && (!"".equals(defaultPatternRegex) || !"\"\"".equals(customPatternRegex))
                                    || existPattern)) {
                                addNewParameterTypes(newListValue, customPatternRegex);
                            }
                        } else {
                            // Entries with any other element ref are copied unchanged, in their
                            // original position.
                            newListValue.add(value);
                        }
                    }
                    // Clear and addAll replace the contents of the live EMF list in place, keeping
                    // the same parameter object.
                    parameter.getElementValue().clear();
                    parameter.getElementValue().addAll(newListValue);
                    break;
                }
            }
        }

        private void addNewParameterType(List<ElementValueType> newValues, String name, String value) {
            final ElementValueType paramType = TalendFileFactory.eINSTANCE.createElementValueType();
            paramType.setElementRef(name);
            paramType.setValue(value);
            newValues.add(paramType);
        }

        /**
         * Every pattern becomes exactly six entries in this fixed order: BUILT_IN property, empty
         * name, select and id, the regex, and java as the database type.
         */
        private void addNewParameterTypes(List<ElementValueType> newValues, String regexValue) {
            addNewParameterType(newValues, "PATTERN_PROPERTY", "BUILT_IN");
            addNewParameterType(newValues, "PATTERN_NAME", "");
            addNewParameterType(newValues, "PATTERN_SELECT", "");
            addNewParameterType(newValues, "PATTERN_ID", "");
            addNewParameterType(newValues, "PATTERN_REGEX", regexValue);
            addNewParameterType(newValues, "PATTERN_DB_TYPE", "java");
        }
    }

}
