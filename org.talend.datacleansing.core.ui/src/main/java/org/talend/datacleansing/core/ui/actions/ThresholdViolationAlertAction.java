/*
 * Generates and configures a job that reads a report's indicator threshold violations from its
 * data-quality database and emails them as HTML. The constructor builds a metadata connection from
 * the report's database settings, and the inherited `connection` keeps it for the other methods.
 * `setParameters` then walks the template nodes. The database input node gets the dialect-specific
 * query from `buildSQL`, the connection settings and a guessed output schema (`buildDbInfo`,
 * `GuessSchemaProcess`, `changeMetadata`). The alert node gets a one-column schema and a per-row
 * HTML expression built from its incoming connection's column labels. The mail node is pointed at
 * that column.
 */
package org.talend.datacleansing.core.ui.actions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.ui.PlatformUI;
import org.talend.core.database.EDatabaseTypeName;
import org.talend.core.database.conn.version.EDatabaseVersion4Drivers;
import org.talend.core.language.ECodeLanguage;
import org.talend.core.language.LanguageManager;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.context.ContextUtils;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.MetadataColumn;
import org.talend.core.model.metadata.MetadataTable;
import org.talend.core.model.metadata.MetadataTalendType;
import org.talend.core.model.metadata.builder.MetadataConnection;
import org.talend.core.model.metadata.builder.database.dburl.SupportDBUrlType;
import org.talend.core.model.metadata.types.JavaTypesManager;
import org.talend.core.model.metadata.types.PerlDataTypeHelper;
import org.talend.core.model.param.EConnectionParameterName;
import org.talend.core.model.process.EConnectionType;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IContext;
import org.talend.core.model.process.IContextManager;
import org.talend.core.model.process.IContextParameter;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.properties.ContextItem;
import org.talend.core.model.utils.ContextParameterUtils;
import org.talend.core.utils.CsvArray;
import org.talend.core.utils.KeywordsValidator;
import org.talend.core.utils.TalendQuoteUtils;
import org.talend.cwm.helper.ResourceHelper;
import org.talend.datacleansing.core.ui.i18n.Messages;
import org.talend.datacleansing.core.ui.jobs.template.ADatabaseJobAction;
import org.talend.datacleansing.core.ui.util.JobContextPropagationHelper;
import org.talend.datacleansing.core.ui.util.NodeParameterHelper;
import org.talend.dataprofiler.core.tdq.manager.DQReportDBHelper;
import org.talend.dataquality.helpers.ReportHelper;
import org.talend.dataquality.reports.TdReport;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;
import org.talend.designer.core.ui.editor.cmd.ChangeMetadataCommand;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.notes.Note;
import org.talend.designer.core.ui.editor.properties.controllers.DbInfo;
import org.talend.designer.core.ui.editor.properties.controllers.GuessSchemaProcess;
import org.talend.designer.jobtemplate.template.IComponentUnit;
import org.talend.designer.runprocess.ProcessorException;
import org.talend.dq.helper.ContextHelper;
import org.talend.metadata.managment.ui.utils.ConnectionContextHelper;
import org.talend.utils.dates.DateUtils;

import orgomg.cwmx.analysis.informationreporting.Report;

/**
 * Job action bound to one report. `report` and the inherited `connection`, `process` and
 * `property` are the state shared by the steps below, and `createMetadataConnection` relies on
 * `report` already being set.
 */
public class ThresholdViolationAlertAction extends ADatabaseJobAction {

    private static Logger log = Logger.getLogger(ThresholdViolationAlertAction.class);

    /**
     * Name of the single output column written by the alert node and read by the mail node's
     * message; both nodes must use the same name or the mail body refers to a column that does not
     * exist.
     */
    private final String LABEL_KEY = "mailField"; //$NON-NLS-1$

    /**
     * Source of every database setting, the UUID filtered on in the query, the context to
     * propagate and the name shown in the generated note.
     */
    private Report report;

    /**
     * `report` is assigned before `createMetadataConnection` runs, because that method reads every
     * connection setting from it; the result passes through `extractDBProductInfo` before being
     * stored in the inherited `connection`.
     */
    public ThresholdViolationAlertAction(Report report) {
        this.report = report;

        connection = extractDBProductInfo(createMetadataConnection());

        setText(Messages.getString("ThresholdViolationAlertAction.text")); //$NON-NLS-1$
    }

    @Override
    protected void setParameters() {
        // Each node is configured according to its component name; nodes whose name matches none
        // of the branches are left as the template created them.
        List<Node> componentNodes = getComponentNodeList();
        for (Node n : componentNodes) {
            String compName = n.getComponent().getName();
            // The database input node can be any of these five components, whichever
            // `dynamicBuildNode` chose for the report's database, and all of them get the same
            // generated query.
            if ("tMysqlInput".equals(compName) || "tOracleInput".equals(compName) || "tPostgresqlInput".equals(compName) || "tMSSqlInput".equals(compName) || "tSnowflakeInput".equals(compName)) { //$NON-NLS-1$ //$NON-NLS-2$
                // set SQL
                String memoSQL = buildSQL();
                // Snowflake nodes use generic component parameters, so the custom query needs both
                // the `manualQuery` checkbox and the generic QUERY value; the other databases take
                // the query directly in the classic QUERY parameter.
                if ("tSnowflakeInput".equals(compName)) {
                    NodeParameterHelper.fillSnowflakeNode(n, connection, true);
                    NodeParameterHelper.fillCheckNode(n, "manualQuery", true); // Using custom query //$NON-NLS-1$
                    NodeParameterHelper.fillJdbcNodeGenericValue(n, EConnectionParameterName.QUERY, memoSQL, false); // Query
                } else {
                    NodeParameterHelper.fillDBNode(n, connection, true);
                    NodeParameterHelper.fillNode(n, "QUERY", memoSQL); //$NON-NLS-1$
                }

                // Propagates the report's context into the job and makes the context group the
                // report last ran with the job's default. This has to happen before the default
                // context is read for the schema guess below, otherwise the guess would run with
                // the template's context.
                if (report != null) {
                    if (report instanceof TdReport) {
                        if (process != null) {
                            String lastRunContextGroupName = JobContextPropagationHelper.propagateReportContext(
                                    (TdReport) report, process);
                            if (!StringUtils.isEmpty(lastRunContextGroupName)) {
                                IContextManager contextManager = process.getContextManager();
                                if (contextManager != null) {
                                    IContext context = contextManager.getContext(lastRunContextGroupName);
                                    if (context != null) {
                                        contextManager.setDefaultContext(context);
                                    }
                                }
                            }
                        }
                    }
                }

                // set schema.
                IContext selectContext = n.getProcess().getContextManager().getDefaultContext();
                // `buildDbInfo` can open a dialog for the user to confirm or pick context values,
                // and it resolves the connection fields against `selectContext`.
                DbInfo info = buildDbInfo(connection, selectContext);
                // Runs the generated query against the database to learn the result columns. On a
                // `ProcessorException` the error is only logged and the node keeps its previous
                // schema.
                GuessSchemaProcess p = new GuessSchemaProcess(property, n, selectContext, memoSQL, info);
                try {
                    CsvArray array = p.run();
                    // The connection's mapping id selects the database-to-Talend type mapping that
                    // `changeMetadata` applies.
                    changeMetadata(array, n, connection.getMapping());
                } catch (ProcessorException e) {
                    log.error(e.getMessage(), e);
                }

                // set properties
                if ("tSnowflakeInput".equals(compName)) {
                    // Runs after the schema guess, so the guess still used the full host. Every
                    // context value ending in "snowflakecomputing.com" is cut to the text before
                    // the dot that precedes "snowflakecomputing" and then quoted. For example,
                    // "abc.snowflakecomputing.com" has "snowflakecomputing" at index 4, so
                    // substring(0, 3) gives "abc" and the stored value becomes "\"abc\"".
                    List<IContextParameter> contextParameterList = selectContext.getContextParameterList();
                    for (IContextParameter param : contextParameterList) {
                        if (param.getValue().endsWith("snowflakecomputing.com")) {
                            param.setInternalValue(TalendQuoteUtils.addQuotesIfNotExist(param.getValue().substring(0,
                                    (param.getValue().indexOf("snowflakecomputing") - 1))));
                        }
                    }
                }
            } else if ("tThresholdViolationAlert".equals(compName)) {
                // The alert node's output schema is a single non-nullable String column named by
                // `LABEL_KEY`, in a table named after the main flow connection type.
                List<IMetadataColumn> listColumns = new ArrayList<IMetadataColumn>();
                MetadataColumn column = new MetadataColumn();
                column.setLabel(LABEL_KEY);
                column.setNullable(false);
                column.setOriginalDbColumnName(LABEL_KEY);
                column.setTalendType(JavaTypesManager.STRING.getId());
                listColumns.add(column);

                IMetadataTable tempMetatable = new MetadataTable();
                tempMetatable.setTableName(EConnectionType.FLOW_MAIN.getName());
                tempMetatable.setListColumns(listColumns);

                IElementParameter param = n.getElementParameterFromField(EParameterFieldType.SCHEMA_TYPE);
                ChangeMetadataCommand changeMetadataCommand = new ChangeMetadataCommand(n, param, null, tempMetatable);
                changeMetadataCommand.execute(true);

                // OUTFIELD names the output column the component writes the formatted violation
                // text into.
                NodeParameterHelper.fillNode(n, "OUTFIELD", LABEL_KEY); //$NON-NLS-1$

                // Takes the first incoming connection; `get(0)` throws if the node has none, so
                // the template must link the alert node to an upstream flow.
                IConnection incomConn = n.getIncomingConnections().get(0);
                String inConnectName = incomConn.getName();
                IMetadataTable metadataTable = incomConn.getMetadataTable();
                if (metadataTable != null) {
                    List<IMetadataColumn> metadataColumns = metadataTable.getListColumns();
                    // ADDITIONINFO receives a Java expression that refers to the incoming row's
                    // columns. When the incoming connection has no metadata table, the parameter
                    // is left with its template value.
                    n.getElementParameter("ADDITIONINFO").setValue(buildAdditionInfo(inConnectName, metadataColumns)); //$NON-NLS-1$;
                }
                // HTML line and paragraph tags are used as separators so that the mail, sent as
                // HTML, shows one violation per paragraph.
                NodeParameterHelper.fillTextNode(n, "FIELDSEPARATOR", "<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
                NodeParameterHelper.fillTextNode(n, "ROWSEPARATOR", "<p/>"); //$NON-NLS-1$ //$NON-NLS-2$

            } else if ("tSendMail".equals(compName)) { //$NON-NLS-1$
                // The html subtype makes the tags produced by the alert node render in the mail
                // instead of appearing as text.
                NodeParameterHelper.fillNode(n, "TEXT_SUBTYPE", "html"); //$NON-NLS-1$ //$NON-NLS-2$

                // set mail message
                String emailMsg = n.getIncomingConnections().get(0).getName() + "." + LABEL_KEY; //$NON-NLS-1$
                // The message is an expression read from the incoming row; for an incoming
                // connection named "row2" it is "row2.mailField", which is the column the alert
                // node fills.
                NodeParameterHelper.fillNode(n, "MESSAGE", emailMsg); //$NON-NLS-1$

                // CC and BCC are emptied and the subject is fixed, so only the template's
                // recipient parameter controls who receives the alert.
                NodeParameterHelper.fillTextNode(n, "CC", ""); //$NON-NLS-1$ //$NON-NLS-2$
                NodeParameterHelper.fillTextNode(n, "BCC", ""); //$NON-NLS-1$ //$NON-NLS-2$
                NodeParameterHelper.fillTextNode(n, "SUBJECT", "TDQ threshold violation alert"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    /**
     * Returns Java source code as a string, not HTML: the generated job evaluates it once per row.
     * Every column reference is "<connection>.<label>", with the label spelled as the schema
     * spells it (see `getColumnLabel`). For example, connection "row1" with a schema column
     * "an_runtime" gives "row1.an_runtime".
     */
    private Object buildAdditionInfo(String inConnectName, List<IMetadataColumn> metadataColumns) {
        String dot = "."; //$NON-NLS-1$

        String vAnalysisRuntime = inConnectName + dot + getColumnLabel("AN_RUNTIME", metadataColumns); //$NON-NLS-1$
        String vAnalysisLabel = inConnectName + dot + getColumnLabel("AN_LABEL", metadataColumns); //$NON-NLS-1$
        String vIndicatorLabel = inConnectName + dot + getColumnLabel("IND_LABEL", metadataColumns); //$NON-NLS-1$
        String vIndicatorValue = inConnectName + dot + getColumnLabel("INDV_INT_VALUE", metadataColumns); //$NON-NLS-1$

        String vThresholdLow = inConnectName + dot + getColumnLabel("INDV_ITHRESH_LOW", metadataColumns); //$NON-NLS-1$
        String vThresholdHigh = inConnectName + dot + getColumnLabel("INDV_ITHRESH_HI", metadataColumns); //$NON-NLS-1$

        String vThresholdPercLow = inConnectName + dot + getColumnLabel("INDV_ITHRESH_PERC_LOW", metadataColumns); //$NON-NLS-1$
        String vThresholdPercHigh = inConnectName + dot + getColumnLabel("INDV_ITHRESH_PERC_HI", metadataColumns); //$NON-NLS-1$

        String vINDV_DTHRESH_OK = inConnectName + dot + getColumnLabel("INDV_DTHRESH_OK", metadataColumns); //$NON-NLS-1$
        String vINDV_ITHRESH_OK = inConnectName + dot + getColumnLabel("INDV_ITHRESH_OK", metadataColumns); //$NON-NLS-1$
        String vINDV_ITHRESH_PERC_OK = inConnectName + dot + getColumnLabel("INDV_ITHRESH_PERC_OK", metadataColumns); //$NON-NLS-1$

        String vINO_REGEXP = inConnectName + dot + getColumnLabel("INO_REGEXP", metadataColumns); //$NON-NLS-1$

        String vColumnName = inConnectName + dot + getColumnLabel("ELT_COLUMN_NAME", metadataColumns); //$NON-NLS-1$
        String vTableName = inConnectName + dot + getColumnLabel("ELT_TABLE_NAME", metadataColumns); //$NON-NLS-1$
        String vSchemaName = inConnectName + dot + getColumnLabel("ELT_SCHEMA_NAME", metadataColumns); //$NON-NLS-1$
        String vCatalogName = inConnectName + dot + getColumnLabel("ELT_CATALOG_NAME", metadataColumns); //$NON-NLS-1$

        // The expression writes the runtime and analysis label. It shows "Indicator" plus the
        // indicator label when INO_REGEXP is "N/A", otherwise "Pattern" plus the regexp. It adds
        // the absolute range when either absolute OK flag is "N", the percentage range when the
        // percentage OK flag is "N", and the column part only when the column name is not "N/A".
        // These "N/A" values come from the CASE expressions in `buildSQL`. The backslash-escaped
        // quotes survive as quotes inside the generated Java literals, which keeps the HTML
        // attributes intact.
        return "\"<p style=\\\"font:italic normal 11pt/14pt Times, serif\\\">\"+" + vAnalysisRuntime + "+\": The analysis \"+" + vAnalysisLabel //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + "+\" contains the following violations:<br>\"+ (" + vINO_REGEXP + ".equals(\"N/A\") ? (\"Indicator <font color=\\\"#ff0000\\\">\" + " + vIndicatorLabel //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + "): (\"Pattern <font color=\\\"#ff0000\\\">\" + " + vINO_REGEXP + "))+\"</font> of value \"+" + vIndicatorValue + "+\" does not respect the defined threshold \"+ ((" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + vINDV_DTHRESH_OK + ".equals(\"N\") || " + vINDV_ITHRESH_OK + ".equals(\"N\")) ? (\"[\" + " + vThresholdLow + "+ \",\"+ " + vThresholdHigh //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + "+ \"]\"):\"\")+ \" \"+ (" + vINDV_ITHRESH_PERC_OK + ".equals(\"N\") ? (\"[\" + " + vThresholdPercLow + //$NON-NLS-1$ //$NON-NLS-2$
                " + \",\" + " + vThresholdPercHigh + " + \"]\"): \"\")+ " + //$NON-NLS-1$ //$NON-NLS-2$
                "(\"N/A\".equals(" + vColumnName + ") ? \"\" : \" on the column <font color=\\\"#ff0000\\\">\" + " + vColumnName + //$NON-NLS-1$ //$NON-NLS-2$
                "+ \"</font>\")+ \" in table <font color=\\\"#ff0000\\\">\"+" + vTableName + "+\"</font> in database&lt;\"+" + vSchemaName + "+\" or \"+" + vCatalogName + "+\"&gt;</p>\"";  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /**
     * Finds the first schema column whose label matches the given name ignoring case and returns
     * that column's own spelling, because the guessed schema may carry the query's aliases in
     * another case. With no match, the upper-case name comes back unchanged.
     */
    private String getColumnLabel(String upperCaseLabel, List<IMetadataColumn> metadataColumns) {
        String label = upperCaseLabel;
        for (IMetadataColumn column : metadataColumns) {
            if (label.equalsIgnoreCase(column.getLabel())) {
                label = column.getLabel();
                break;
            }
        }
        return label;
    }

    /**
     * Builds the output schema of the node from the guessed schema rows.
     * 
     * @param array
     * @param n
     * @param dbID
     */
    private void changeMetadata(CsvArray array, Node n, String dbID) {
        // Rows of the guessed schema: row 0 holds the labels, row 1 holds "true" or "false" for
        // nullability, rows 2 and 3 hold precision and length, and row 4 holds the database type.
        // Rows 2 to 4 are read only when at least five rows exist.
        List<IMetadataColumn> columns = new ArrayList<IMetadataColumn>();

        try {
            List<String[]> schemaContent = array.getRows();
            if (!schemaContent.isEmpty()) {
                // The column count comes from the label row, and every other row is indexed with
                // the same positions.
                int numbOfColumn = schemaContent.get(0).length;

                for (int i = 1; i <= numbOfColumn; i++) {
                    Boolean isKeyword = false;
                    IMetadataColumn oneColumn = new MetadataColumn();

                    String labelName = schemaContent.get(0)[i - 1];
                    String sub = ""; //$NON-NLS-1$
                    String sub2 = ""; //$NON-NLS-1$
                    // `sub` drops the first character of the label and `sub2` drops the first two.
                    // The keyword test below therefore also catches labels that become keywords
                    // once one or two leading characters are removed.
                    if (labelName != null && labelName.length() > 0) {
                        sub = labelName.substring(1);
                        if (sub != null && sub.length() > 0) {
                            sub2 = sub.substring(1);
                        }
                    }
                    // Keyword labels are prefixed with "_" so they are usable as identifiers,
                    // while `isKeyword` records that the prefix was added.
                    if (KeywordsValidator.isKeyword(labelName) || KeywordsValidator.isKeyword(sub)
                            || KeywordsValidator.isKeyword(sub2)) {
                        labelName = "_" + labelName; //$NON-NLS-1$
                        isKeyword = true;
                    }
                    oneColumn.setLabel(labelName);
                    String label = labelName;
                    // Strips the added "_" again for the original database column name, so the
                    // label is "_name" while the real column name stays "name".
                    if (isKeyword && label != null && label.length() > 0) {
                        String substring = label.substring(1);
                        if (label.startsWith("_") && (KeywordsValidator.isKeyword(substring) || KeywordsValidator.isKeyword(sub) //$NON-NLS-1$
                                || KeywordsValidator.isKeyword(sub2))) { //$NON-NLS-1$
                            label = substring;
                        }
                    }
                    oneColumn.setOriginalDbColumnName(label);

                    // `parseInt` on a non-numeric precision or length throws. The outer catch then
                    // logs it, and no schema at all is applied to the node.
                    if (schemaContent.size() >= 5) {
                        oneColumn.setPrecision(Integer.parseInt(schemaContent.get(2)[i - 1]));
                        oneColumn.setLength(Integer.parseInt(schemaContent.get(3)[i - 1]));
                    }

                    try {
                        String talendType = null;
                        // In Java mode the database type in row 4 is mapped through the retriever
                        // for `dbID`; without type rows every column becomes a String. The
                        // non-Java branch does the same with the Perl type helper.
                        if (LanguageManager.getCurrentLanguage() == ECodeLanguage.JAVA) {
                            if (schemaContent.size() >= 5) {
                                talendType = MetadataTalendType.getMappingTypeRetriever(dbID).getDefaultSelectedTalendType(
                                        schemaContent.get(4)[i - 1]);
                            } else {
                                talendType = JavaTypesManager.STRING.getId();
                            }
                        } else {
                            if (schemaContent.size() >= 5) {
                                talendType = PerlDataTypeHelper.getNewTalendTypeOfValue(schemaContent.get(4)[i - 1]);
                            } else {
                                talendType = "string"; //$NON-NLS-1$
                            }
                        }

                        // Date columns get a fixed pattern. If no type was found, `talendType` is
                        // null and this call throws; the inner catch logs it and the column is
                        // still added, without a type.
                        if (talendType.equals(JavaTypesManager.DATE.getId())) {
                            oneColumn.setPattern("\"MM-dd-yyyy HH:mm:ss\"");
                        }

                        oneColumn.setTalendType(talendType);
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                    }

                    // A column is nullable only when row 1 holds exactly "true"; any other text,
                    // including "TRUE", makes it non-nullable.
                    oneColumn.setNullable(schemaContent.get(1)[i - 1].equals(Boolean.TRUE.toString()));

                    columns.add(oneColumn);
                }
                IMetadataTable tempMetatable = new MetadataTable();
                tempMetatable.setTableName(EConnectionType.FLOW_MAIN.getName());
                tempMetatable.setListColumns(columns);

                // The schema parameter is found by field type. For Snowflake nodes that have none,
                // the Snowflake schema parameter is looked up by its display name instead.
                IElementParameter param = n.getElementParameterFromField(EParameterFieldType.SCHEMA_TYPE);
                if ("snowflake_id".equals(dbID) && (param == null)) { //$NON-NLS-1$
                    param = n.getElementParameter(EConnectionParameterName.SNOWFLAKE_SCHEMA.getDisplayName());
                }

                // Replaces the node's output metadata with the columns built above; this point is
                // reached only when the label row exists.
                ChangeMetadataCommand changeMetadataCommand = new ChangeMetadataCommand(n, param, null, tempMetatable);
                changeMetadataCommand.execute();
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Builds the query as a Java string literal. The threshold columns are cast to text per
     * dialect, with 'N/A' for null and percentage thresholds multiplied by 100 and suffixed with
     * '%', so a stored 0.25 is shown as 0.25*100 followed by '%'.
     */
    private String buildSQL() {
        // MySQL-style `IF()` form, kept for every database type not matched below.
        String ithresh_values = "IF(IND_VALUE.INDV_ITHRESH_LOW is NULL,'N/A',IND_VALUE.INDV_ITHRESH_LOW) AS INDV_ITHRESH_LOW," //$NON-NLS-1$
                + "IF(IND_VALUE.INDV_ITHRESH_HI is NULL,'N/A',IND_VALUE.INDV_ITHRESH_HI) AS INDV_ITHRESH_HI," //$NON-NLS-1$
                + "IF(IND_VALUE.INDV_ITHRESH_PERC_LOW is NULL,'N/A',concat(IND_VALUE.INDV_ITHRESH_PERC_LOW*100,'%')) AS INDV_ITHRESH_PERC_LOW," //$NON-NLS-1$
                + "IF(IND_VALUE.INDV_ITHRESH_PERC_HI is NULL,'N/A',concat(IND_VALUE.INDV_ITHRESH_PERC_HI*100,'%')) AS INDV_ITHRESH_PERC_HI"; //$NON-NLS-1$

        String dbType = ReportHelper.getDbType(report);
        // Any of the three Oracle URL kinds counts as Oracle.
        boolean isOracle = SupportDBUrlType.ORACLEWITHSIDDEFAULTURL.getDBKey().equals(dbType)
                || SupportDBUrlType.ORACLEWITHSERVICENAMEDEFAULTURL.getDBKey().equals(dbType)
                || SupportDBUrlType.ORACLEOCIDEFAULTURL.getDBKey().equals(dbType);
        boolean isPostgresql = SupportDBUrlType.POSTGRESQLEFAULTURL.getDBKey().equals(dbType);
        boolean isMSSQL = SupportDBUrlType.MSSQLDEFAULTURL.getDBKey().equals(dbType);
        // Snowflake is matched by the literal type name, because `createMetadataConnection` passes
        // unmapped types through unchanged.
        boolean isSnowflake = "Snowflake".equals(dbType); //$NON-NLS-1$
        if (isOracle || isSnowflake) {
            ithresh_values = "case when IND_VALUE.INDV_ITHRESH_LOW is null then 'N/A'" //$NON-NLS-1$
                    + " else to_char(IND_VALUE.INDV_ITHRESH_LOW) end as INDV_ITHRESH_LOW," //$NON-NLS-1$
                    + "case when IND_VALUE.INDV_ITHRESH_HI is null then 'N/A'" //$NON-NLS-1$
                    + " else to_char(IND_VALUE.INDV_ITHRESH_HI) end as INDV_ITHRESH_HI," //$NON-NLS-1$
                    + "case when IND_VALUE.INDV_ITHRESH_PERC_LOW is null then 'N/A'" //$NON-NLS-1$
                    + " else concat(TO_CHAR(IND_VALUE.INDV_ITHRESH_PERC_LOW*100),'%') end as INDV_ITHRESH_PERC_LOW," //$NON-NLS-1$
                    + "case when IND_VALUE.INDV_ITHRESH_PERC_HI is null then 'N/A'" //$NON-NLS-1$
                    + " else concat(TO_CHAR(IND_VALUE.INDV_ITHRESH_PERC_HI*100),'%') end as INDV_ITHRESH_PERC_HI"; //$NON-NLS-1$ 
        } else if (isPostgresql) {
            // PostgreSQL needs an explicit to_char format, given here as '999'.
            ithresh_values = "case when IND_VALUE.INDV_ITHRESH_LOW is null then 'N/A'" //$NON-NLS-1$
                    + " else to_char(IND_VALUE.INDV_ITHRESH_LOW,'999') end as INDV_ITHRESH_LOW," //$NON-NLS-1$
                    + "case when IND_VALUE.INDV_ITHRESH_HI is null then 'N/A'" //$NON-NLS-1$
                    + " else to_char(IND_VALUE.INDV_ITHRESH_HI,'999') end as INDV_ITHRESH_HI," //$NON-NLS-1$
                    + "case when IND_VALUE.INDV_ITHRESH_PERC_LOW is null then 'N/A'" //$NON-NLS-1$
                    + " else concat(TO_CHAR(IND_VALUE.INDV_ITHRESH_PERC_LOW*100,'999'),'%') end as INDV_ITHRESH_PERC_LOW," //$NON-NLS-1$
                    + "case when IND_VALUE.INDV_ITHRESH_PERC_HI is null then 'N/A'" //$NON-NLS-1$
                    + " else concat(TO_CHAR(IND_VALUE.INDV_ITHRESH_PERC_HI*100,'999'),'%') end as INDV_ITHRESH_PERC_HI"; //$NON-NLS-1$
        } else if (isMSSQL) {
            // SQL Server converts the values to varchar(10) before concatenating.
            ithresh_values = "case when IND_VALUE.INDV_ITHRESH_LOW is null then 'N/A'" + //$NON-NLS-1$
                    " else convert(varchar(10),IND_VALUE.INDV_ITHRESH_LOW) end as INDV_ITHRESH_LOW," + //$NON-NLS-1$
                    "case when IND_VALUE.INDV_ITHRESH_HI is null then 'N/A'" + //$NON-NLS-1$
                    " else convert(varchar(10),IND_VALUE.INDV_ITHRESH_HI) end as INDV_ITHRESH_HI," + //$NON-NLS-1$
                    "case when IND_VALUE.INDV_ITHRESH_PERC_LOW is null then 'N/A'" + //$NON-NLS-1$
                    " else concat(convert(varchar(10),IND_VALUE.INDV_ITHRESH_PERC_LOW*100),'%') end as INDV_ITHRESH_PERC_LOW," + //$NON-NLS-1$
                    "case when IND_VALUE.INDV_ITHRESH_PERC_HI is null then 'N/A'" + //$NON-NLS-1$
                    " else concat(convert(varchar(10),IND_VALUE.INDV_ITHRESH_PERC_HI*100),'%') end as INDV_ITHRESH_PERC_HI"; //$NON-NLS-1$
        }

        // Schema prefix for every table. It stays empty for MySQL and unmatched types, so their
        // tables are unqualified. Oracle uses the unquoted context value. Snowflake, PostgreSQL
        // and SQL Server quote it with \", which becomes a literal quote once the query is wrapped
        // as a Java string. An empty schema falls back to "public." for PostgreSQL and "dbo." for
        // SQL Server; the emptiness test looks at the raw schema, not at the resolved context
        // value.
        String schemaName = ""; //$NON-NLS-1$
        if (isOracle) {
            schemaName = ContextHelper.getReportContextValue((TdReport) report, connection.getSchema()) + "."; //$NON-NLS-1$
        } else if (isSnowflake) {
            schemaName = "\\\"" + ContextHelper.getReportContextValue((TdReport) report, connection.getSchema()) + "\\\"."; //$NON-NLS-1$ //$NON-NLS-2$
        } else if (isPostgresql) {
            if (connection.getSchema().trim().equals("")) { //$NON-NLS-1$
                schemaName = "public."; //$NON-NLS-1$
            } else {
                schemaName = "\\\"" + ContextHelper.getReportContextValue((TdReport) report, connection.getSchema()) //$NON-NLS-1$
                        + "\\\"."; //$NON-NLS-1$
            }
        } else if (isMSSQL) { // for mssql if schema is empty default schema is dbo
            if (connection.getSchema().trim().equals("")) { //$NON-NLS-1$
                schemaName = "dbo."; //$NON-NLS-1$
            } else {
                schemaName = "\\\"" + ContextHelper.getReportContextValue((TdReport) report, connection.getSchema()) //$NON-NLS-1$
                        + "\\\"."; //$NON-NLS-1$
            }
        }

        // Joins the history view with indicator values, definitions, analyzed elements and
        // options, and keeps rows where any of the three OK flags is 'N'. INDV_INT_VALUE is the
        // integer value for type 'I' and the real value for type 'R', divided by the row count for
        // one fixed indicator UUID in each case (0.0 when the row count is 0), and 0 for other
        // types. Names stored as 'N/A (TDQ)' and regexps starting with NULL become 'N/A'.
        String sql = "SELECT V_IND_VALUE.REP_LABEL," //$NON-NLS-1$
                + "V_IND_VALUE.AN_LABEL," + "V_IND_VALUE.IND_LABEL,"
                + "  CASE WHEN IND_VALUE.INDV_VALUE_TYPE_INDICATOR='I' THEN"
                + " (CASE WHEN IND_DEN.IND_UUID='_ccIR4BF2Ed2PKb6nEJEvhw' THEN"
                + " (CASE WHEN IND_VALUE.INDV_ROW_COUNT=0 THEN 0.0 ELSE IND_VALUE.INDV_INT_VALUE/IND_VALUE.INDV_ROW_COUNT END) " // //$NON-NLS-1$
                + " ELSE IND_VALUE.INDV_INT_VALUE " //$NON-NLS-1$
                + " END )" + " ELSE (CASE WHEN INDV_VALUE_TYPE_INDICATOR='R' THEN " //$NON-NLS-1$ //$NON-NLS-2$
                + "    (CASE WHEN IND_DEN.IND_UUID='_ccI48RF2Ed2PKb6nEJEvhw' THEN (CASE WHEN IND_VALUE.INDV_ROW_COUNT=0 THEN 0.0 ELSE IND_VALUE.INDV_REAL_VALUE/IND_VALUE.INDV_ROW_COUNT END) " // //$NON-NLS-1$
                + "        ELSE IND_VALUE.INDV_REAL_VALUE END) " + " ELSE 0 " + " END) " + " END AS INDV_INT_VALUE," //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
                + " case when V_IND_VALUE.ELT_CATALOG_NAME like 'N/A (TDQ)' then 'N/A' else V_IND_VALUE.ELT_CATALOG_NAME end as ELT_CATALOG_NAME,"
                + "case when V_IND_VALUE.ELT_SCHEMA_NAME like 'N/A (TDQ)' then 'N/A' else V_IND_VALUE.ELT_SCHEMA_NAME end as ELT_SCHEMA_NAME,"
                + "case when V_IND_VALUE.ELT_TABLE_NAME like 'N/A (TDQ)' then 'N/A' else V_IND_VALUE.ELT_TABLE_NAME end as ELT_TABLE_NAME,"
                + "case when V_IND_VALUE.ELT_COLUMN_NAME like 'N/A (TDQ)' then 'N/A' else V_IND_VALUE.ELT_COLUMN_NAME end as ELT_COLUMN_NAME,"
                + "case when V_IND_VALUE.INO_REGEXP like 'NULL%' then 'N/A' else V_IND_VALUE.INO_REGEXP end AS INO_REGEXP,"
                + "IND_VALUE.AN_RUNTIME," + "IND_VALUE.INDV_DTHRESH_OK," + "IND_VALUE.INDV_ITHRESH_OK,"
                + "IND_VALUE.INDV_ITHRESH_PERC_OK," + ithresh_values + " FROM " + schemaName //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                + "TDQ_V_IND_HISTO V_IND_VALUE, " + schemaName + "TDQ_INDICATOR_VALUE IND_VALUE, " //$NON-NLS-1$ //$NON-NLS-2$
                + schemaName + "TDQ_INDICATOR_DEFINITION IND_DEN," + schemaName + "TDQ_ANALYZED_ELEMENT ANA_ELE, " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + schemaName + "TDQ_INDICATOR_OPTIONS OPT WHERE " //$NON-NLS-1$
                + "V_IND_VALUE.RUN_TIME=IND_VALUE.AN_RUNTIME AND V_IND_VALUE.INO_REGEXP=OPT.INO_REGEXP AND IND_VALUE.OPTION_PK=OPT.INO_PK AND " //$NON-NLS-1$
                + "V_IND_VALUE.IND_UUID= IND_DEN.IND_UUID AND IND_DEN.IND_PK=IND_VALUE.INDICATOR_PK  AND ANA_ELE.ELT_PK=IND_VALUE.ELEMENT_PK AND " //$NON-NLS-1$
                + "V_IND_VALUE.ELT_UUID=ANA_ELE.ELT_UUID AND (IND_VALUE.INDV_DTHRESH_OK='N' OR IND_VALUE.INDV_ITHRESH_OK='N' OR IND_VALUE.INDV_ITHRESH_PERC_OK='N')"; //$NON-NLS-1$

        // Limits the rows to this report and to the latest report runtime among the indicator
        // values of the report's analyses.
        sql += " AND (V_IND_VALUE.REP_UUID='" + ResourceHelper.getUUID(report) + "')";
        sql += " AND IND_VALUE.REP_RUNTIME in (select max(rep_runtime) from " + schemaName //$NON-NLS-1$
                + "TDQ_INDICATOR_VALUE join " + schemaName + "TDQ_ANALYSIS ON " + "TDQ_ANALYSIS.AN_PK=TDQ_INDICATOR_VALUE.ANALYSIS_PK AND TDQ_ANALYSIS.REP_UUID='" + ResourceHelper.getUUID(report) + "')"; //$NON-NLS-1$ //$NON-NLS-2$
        // The QUERY parameter holds a Java string expression, so the query is wrapped in quotes;
        // this is why the quotes inside it are backslash-escaped.
        sql = "\"" + sql + "\""; //$NON-NLS-1$ //$NON-NLS-2$
        if (log.isInfoEnabled()) {
            log.info(Messages.getString("ThresholdViolationAlertAction.createSql", sql)); //$NON-NLS-1$
        }
        return sql;
    }

    /**
     * Resolves the connection settings into the `DbInfo` that the schema guess connects with. The
     * user is first asked to confirm the context: with a choice of groups when the connection has
     * a context item, otherwise with a simple confirmation. A map from each parameter's script
     * code to its value is then built to substitute context references.
     */
    private DbInfo buildDbInfo(IMetadataConnection metadataConn, IContext selectContext) {
        // parameter for dynamic thresholds, context group should be popuped selection dialog.
        ContextItem contextItem = ContextUtils.getContextItemById2(connection.getContextId());
        if (contextItem != null) {
            List<ContextType> contexts = contextItem.getContext();
            List<IContext> iContextLs = new ArrayList<IContext>();
            if (contexts != null) {
                for (ContextType contextType : contexts) {
                    IContext context = ContextUtils.convert2IContext(contextType);
                    iContextLs.add(context);
                }
            }
            ConnectionContextHelper.promptConfirmLauchIterateContexts(
                    PlatformUI.getWorkbench().getDisplay().getActiveShell(), iContextLs, selectContext);
        } else {
            ConnectionContextHelper.promptConfirmLauch(PlatformUI.getWorkbench().getDisplay().getActiveShell(), selectContext);
        }
        // extract context parameters for datacleansing connection and generate a map used to resolve context variables
        // when compute value for some attributes of dbinfo class.
        List<IContextParameter> contextParameterList = selectContext.getContextParameterList();
        Map<String, String> contextValues = new HashMap<String, String>();
        ECodeLanguage language = LanguageManager.getCurrentLanguage();
        for (IContextParameter ctxPara : contextParameterList) {
            // Keys use the script-code form of each parameter name for the current language, which
            // is the form in which a context reference appears in a connection field.
            contextValues.put(ContextParameterUtils.getNewScriptCode(ctxPara.getName(), language), ctxPara.getValue());
        }

        // dbtype
        String dbType = metadataConn.getDbType();

        // username
        String username = getContextValue(metadataConn.getUsername(), contextValues);

        // password
        String password = getContextValue(metadataConn.getPassword(), contextValues);

        // dbVersion
        String dbVersionString = getContextValue(metadataConn.getDbVersionString(), contextValues);

        // url
        String url = ContextHelper.getUrlWithoutContext(metadataConn.getUrl(), contextValues);

        // additionalParams
        String additionalParams = getContextValue(metadataConn.getAdditionalParams(), contextValues);

        // supportNls
        boolean supportNLS = metadataConn.isSupportNLS();

        // Snowflake needs the driver class and jar path as well, which `createMetadataConnection`
        // set; the other types use the constructor without them.
        if ("Snowflake".equals(dbType)) {
            String driverClass = getContextValue(metadataConn.getDriverClass(), contextValues);
            String driverJarPath = getContextValue(metadataConn.getDriverJarPath(), contextValues);
            return new DbInfo(dbType, username, password, dbVersionString, url, driverClass, driverJarPath, additionalParams,
                    supportNLS);
        }
        return new DbInfo(dbType, username, password, dbVersionString, url, additionalParams, supportNLS);
    }

    /**
     * Substitutes only when the whole field equals a context key; text that merely contains a
     * reference is returned as is, and a null field or map gives null. For example, a field equal
     * to a key mapped to "admin" becomes "admin", while a literal host name is returned unchanged.
     */
    private String getContextValue(String ctxVarName, Map<String, String> contextValues) {
        if (ctxVarName == null || contextValues == null) {
            return null;
        } else {
            String result = ctxVarName;
            for (String key : contextValues.keySet()) {
                if (key.equals(ctxVarName)) {
                    result = contextValues.get(key);
                }
            }
            return result;
        }
    }

    /**
     * Selects the job template whose component units and links this action fills in.
     */
    @Override
    protected String getTemplateName() {
        return "ThresholdViolationAlert"; //$NON-NLS-1$
    }

    @Override
    protected Note createNote(org.talend.designer.core.ui.editor.process.Process p) {
        // The note placed on the generated job has a fixed size and position and the generation
        // text below.
        Note note = super.createNote(p);
        note.setSize(new Dimension(600, 100));
        note.setLocation(new Point(150, 50));
        note.setText(createNoteText());
        return note;
    }

    private String createNoteText() {
        // The note records the report name, the login of the author of the job's property and the
        // current time formatted as MM/dd/yyyy HH:mm.
        String userName = property.getAuthor().getLogin();

        String note = "This job has been generated from report \"" + report.getName() + "\" by " + userName + " at " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + DateUtils.getCurrentDate("MM/dd/yyyy HH:mm") + "."; //$NON-NLS-1$ //$NON-NLS-2$
        note += "\n\nThis job sends an email that lists all indicator threshold violations."; //$NON-NLS-1$

        return note;
    }

    /**
     * Only the unit with id "1", the database input slot, is resolved here, to the input component
     * matching the connection. For any other unit, for a null component list or when no component
     * matches, a warning is logged and null is returned.
     */
    @Override
    protected Node dynamicBuildNode(IComponentUnit unit, List<IComponent> components) {
        IComponent specifiedComponent = null;
        if (components != null && "1".equals(unit.getId())) { //$NON-NLS-1$
            specifiedComponent = findInputDBComponent(unit);
        }

        if (specifiedComponent != null) {
            return new Node(specifiedComponent);
        }

        log.warn(Messages.getString("ThresholdViolationAlertAction.cannotFind")); //$NON-NLS-1$
        return null;
    }

    /**
     * Maps the report's URL-type key to the database type display names the job components expect.
     * Unknown keys, including "Snowflake", are stored as they are, which is why `buildSQL` and
     * `buildDbInfo` compare against the literal name.
     */
    @Override
    protected IMetadataConnection createMetadataConnection() {
        IMetadataConnection conn = new MetadataConnection();

        String dbType = ReportHelper.getDbType(report);

        // dbtype
        if (SupportDBUrlType.MYSQLDEFAULTURL.getDBKey().equals(dbType)) {
            conn.setDbType(EDatabaseTypeName.MYSQL.getDisplayName());
        } else if (SupportDBUrlType.ORACLEWITHSIDDEFAULTURL.getDBKey().equals(dbType)) {
            conn.setDbType(EDatabaseTypeName.ORACLEFORSID.getDisplayName());
        } else if (SupportDBUrlType.ORACLEWITHSERVICENAMEDEFAULTURL.getDBKey().equals(dbType)) {
            conn.setDbType(EDatabaseTypeName.ORACLESN.getDisplayName());
        } else if (SupportDBUrlType.ORACLEOCIDEFAULTURL.getDBKey().equals(dbType)) {
            conn.setDbType(EDatabaseTypeName.ORACLE_OCI.getDisplayName());
        } else if (SupportDBUrlType.POSTGRESQLEFAULTURL.getDBKey().equals(dbType)) {
            conn.setDbType(EDatabaseTypeName.PSQL.getDisplayName());
        } else if (SupportDBUrlType.MSSQLDEFAULTURL.getDBKey().equals(dbType)) {
            conn.setDbType(EDatabaseTypeName.MSSQL.getDisplayName());
        } else {
            conn.setDbType(dbType);
        }

        // dbversion
        String dbVersion = ReportHelper.getDbVersion(report);
        // An invalid version is replaced by the default driver version only for SQL Server; other
        // types keep the stored value.
        if (!DQReportDBHelper.isValidDbVersionValue(dbVersion, dbType)) {
            if (SupportDBUrlType.MSSQLDEFAULTURL.getDBKey().equals(dbType)) {
                dbVersion = EDatabaseVersion4Drivers.MSSQL.getVersionDisplay();
            }
        }

        conn.setDbVersionString(dbVersion);

        // serverName
        conn.setServerName(ReportHelper.getHost(report));

        // port
        conn.setPort(ReportHelper.getPort(report));

        // warehouse
        conn.setWarehouse(ReportHelper.getWarehouse(report));

        // database
        conn.setDatabase(ReportHelper.getDbName(report));

        // schema
        conn.setSchema(ReportHelper.getSchema(report));

        // username
        conn.setUsername(ReportHelper.getUser(report));

        // password
        conn.setPassword(ReportHelper.getPassword(report));

        // url
        conn.setUrl(ReportHelper.getUrl(report));

        // driver class
        conn.setDriverClass(ReportHelper.getDriver(report));

        // additional params
        conn.setAdditionalParams(ReportHelper.getParameter(report));

        // driver jar path
        if ("Snowflake".equals(dbType)) { //$NON-NLS-1$
            // Snowflake gets a fixed driver jar name, which `buildDbInfo` later passes into its
            // Snowflake `DbInfo`.
            conn.setDriverJarPath("snowflake-jdbc-3.22.0.jar"); //$NON-NLS-1$
        }

        return conn;
    }
}
