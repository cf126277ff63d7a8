/*
 * Prepares a generated job that returns the rows passing or failing one DQ rule indicator, built
 * from the "DQRuleValidRows" or "DQRuleInvalidRows" template. The isValid flag picks both the
 * template and the "ValidRows"/"InvalidRows" component placed for unit "1". setParameters adds a
 * hidden project label to each rule-aware node, fills the source node with the rule, table and
 * filter, and then defers to the superclass. Date columns of the database metadata receive a fixed
 * quoted pattern.
 */
package org.talend.datacleansing.core.ui.actions.dqrules;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.talend.core.ITDQRuleService;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.types.JavaTypesManager;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IElementParameter;
import org.talend.cwm.helper.CatalogHelper;
import org.talend.cwm.helper.SchemaHelper;
import org.talend.datacleansing.core.service.TDQRuleService;
import org.talend.datacleansing.core.ui.actions.IndicatorJobAction;
import org.talend.datacleansing.core.ui.util.NodeParameterHelper;
import org.talend.dataquality.indicators.Indicator;
import org.talend.designer.core.model.components.EParameterName;
import org.talend.designer.core.model.components.ElementParameter;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.jobtemplate.template.IComponentUnit;
import org.talend.dq.helper.PropertyHelper;
import org.talend.repository.ProjectManager;

public class DQRuleIndicatorJobAction extends IndicatorJobAction {

    private static final String DATE_DEFAULT_PATTERN = "dd-MM-yyyy";//$NON-NLS-1$

    private static final String DOUBLE_QUOTES = "\"";

    private ITDQRuleService ruleService;

    /**
     * Fixed at construction; true selects the valid-rows template and component, false the
     * invalid-rows ones.
     */
    private boolean isValid = true;

    private static final Logger LOG = Logger.getLogger(DQRuleIndicatorJobAction.class);

    /**
     * DQRuleIndicatorJobAction constructor.
     * 
     * @param indicator
     * @param isValid
     */
    public DQRuleIndicatorJobAction(Indicator indicator, boolean isValid) {
        super(indicator);
        ruleService = new TDQRuleService();
        this.isValid = isValid;

    }

    @Override
    protected void setParameters() {
        // Every node exposing a DQRULES_LIST parameter gets a hidden TECHNICAL parameter carrying
        // the technical label of the project that owns the indicator definition.
        for (Node node : getComponentNodeList()) {
            IElementParameter param = node.getElementParameter("DQRULES_LIST"); //$NON-NLS-1$
            if (param != null) {
                ElementParameter projectTechnicalLabelParam = new ElementParameter(node);
                projectTechnicalLabelParam.setName("PROJECT_TECHINAL_LABEL"); //$NON-NLS-1$
                projectTechnicalLabelParam.setValue(getProjectTechnicalLable());
                projectTechnicalLabelParam.setFieldType(EParameterFieldType.TECHNICAL);
                projectTechnicalLabelParam.setShow(false);
                node.addElementParameter(projectTechnicalLabelParam);
            }
        }
        // The source node may be absent, in which case none of the rule, table or filter values
        // are filled and the MSSQL step below is skipped.
        Node dbNode = getSourceNode();
        if (dbNode != null) {
            NodeParameterHelper.fillNode(dbNode, "VALIDATION_TYPE", "DQ_RULE");//$NON-NLS-1$//$NON-NLS-2$
            NodeParameterHelper.fillNode(dbNode, "ANALYZED_TABLE", analyzedElement.getName());//$NON-NLS-1$
            NodeParameterHelper.fillTextNode(dbNode, "TABLE", analyzedElement.getName());//$NON-NLS-1$

            NodeParameterHelper.fillNode(dbNode, "DQRULES_LIST", indicator.getName());//$NON-NLS-1$
            // The data filter is read from the container two levels above the indicator.
            NodeParameterHelper.fillNode(dbNode, "WHERE_CLAUSE", getDataFilter(indicator.eContainer().eContainer()));//$NON-NLS-1$
        }

        super.setParameters();

        // Runs after super.setParameters() so the catalog name written to DBNAME is the last value
        // set; any failure resolving the parent schema or catalog is logged and leaves DBNAME as
        // it was.
        if (dbNode != null
                && (dbNode.getComponent().getName().equals("tMSSqlInvalidRows") || dbNode.getComponent().getName() //$NON-NLS-1$
                        .equals("tMSSqlValidRows"))) {//$NON-NLS-1$
            try {
                NodeParameterHelper.fillTextNode(dbNode, EParameterName.DBNAME.getName(), CatalogHelper.getParentCatalog(
                        SchemaHelper.getParentSchema(analyzedElement)).getName(), false);
            } catch (Exception e) {
                LOG.error(e, e);
            }
        }
    }

    @Override
    protected Node dynamicBuildNode(IComponentUnit unit, List<IComponent> components) {
        IComponent specifiedComponent = null;
        String validrows = isValid ? "ValidRows" : "InvalidRows"; //$NON-NLS-1$ //$NON-NLS-2$
        if (components != null) {
            // Only template unit "1" is replaced by a concrete component; any other unit, or a
            // null component list, returns null.
            if ("1".equals(unit.getId())) {
                String dbInputComponentName = getInputComponentName(connection.getDbType());
                // The database input component name is cut before "Input" and given the suffix,
                // e.g. "tMysqlInput" becomes "tMysqlValidRows" when isValid is true; the match
                // below ignores case.
                String inputComponentName = dbInputComponentName.substring(0, dbInputComponentName.indexOf("Input")).concat(validrows);
                for (IComponent component : components) {
                    if (StringUtils.equalsIgnoreCase(component.getName(), inputComponentName)) {
                        specifiedComponent = component;
                        break;
                    }
                }
            }
        }
        if (specifiedComponent != null) {
            return new Node(specifiedComponent);
        } else {
            return null;
        }

    }

    @Override
    protected String getTemplateName() {
        if (isValid) {
            return "DQRuleValidRows"; //$NON-NLS-1$
        } else {
            return "DQRuleInvalidRows"; //$NON-NLS-1$
        }
    }

    @Override
    protected void handleDBMetadata(IMetadataTable imetadata) {
        for (IMetadataColumn mc : imetadata.getListColumns()) {
            // Only columns whose Talend type is the Date type are changed; other columns keep
            // their pattern.
            if (JavaTypesManager.DATE.getId().equals(mc.getTalendType())) {
                mc.setPattern(getDateDefaultPattern());
            }
        }
    }

    private String getDateDefaultPattern() {
        // The pattern is stored with its own double quotes, e.g. dd-MM-yyyy becomes "dd-MM-yyyy"
        // including the quote characters.
        return DOUBLE_QUOTES + DATE_DEFAULT_PATTERN + DOUBLE_QUOTES;
    }

    @Override
    protected String getProjectTechnicalLable() {
        // Looks up the project from the repository property of the indicator definition, so the
        // label belongs to that definition's project.
        return ProjectManager.getInstance().getProject(PropertyHelper.getProperty(indicator.getIndicatorDefinition()))
                .getTechnicalLabel();
    }

}
