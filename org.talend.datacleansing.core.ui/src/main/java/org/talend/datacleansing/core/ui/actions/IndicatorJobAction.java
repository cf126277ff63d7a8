/*
 * Builds a database job for one data quality indicator by turning the element it analyzes into a
 * metadata connection and a configured source node. The constructor calls
 * createMetadataConnection, which walks from the analyzed column or table up to its schema and
 * catalog. It sets the shared table and analyzedElement fields, and setConnection adds the
 * credentials, database type and URL. Later, setParameters relies on that state: it fills the
 * source node, narrows a copy of the table to the analyzed column, and guesses the query with the
 * analysis data filter. It then rewrites column labels on every component node. So
 * createMetadataConnection must run before setParameters, which the constructor ensures.
 */
package org.talend.datacleansing.core.ui.actions;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.talend.core.database.EDatabaseTypeName;
import org.talend.core.database.conn.DatabaseConnStrUtil;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.MetadataToolHelper;
import org.talend.core.model.metadata.builder.ConvertionHelper;
import org.talend.core.model.metadata.builder.MetadataConnection;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.connection.MetadataColumn;
import org.talend.core.model.metadata.builder.connection.MetadataTable;
import org.talend.core.model.metadata.builder.database.JavaSqlFactory;
import org.talend.core.model.metadata.builder.database.dburl.SupportDBUrlStore;
import org.talend.core.model.metadata.builder.database.dburl.SupportDBUrlType;
import org.talend.core.model.process.IElementParameter;
import org.talend.cwm.db.connection.ConnectionUtils;
import org.talend.cwm.helper.ColumnHelper;
import org.talend.cwm.helper.ColumnSetHelper;
import org.talend.cwm.helper.ConnectionHelper;
import org.talend.cwm.helper.PackageHelper;
import org.talend.cwm.helper.SwitchHelpers;
import org.talend.cwm.helper.TableHelper;
import org.talend.cwm.relational.TdColumn;
import org.talend.datacleansing.core.ui.i18n.Messages;
import org.talend.datacleansing.core.ui.jobs.template.ADatabaseJobAction;
import org.talend.datacleansing.core.ui.util.EJobDBName;
import org.talend.datacleansing.core.ui.util.JobContextPropagationHelper;
import org.talend.datacleansing.core.ui.util.NodeParameterHelper;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.helpers.AnalysisHelper;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.columnset.ColumnSetMultiValueIndicator;
import org.talend.designer.core.ui.editor.cmd.QueryGuessCommand;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.process.EDatabaseComponentName;
import org.talend.dq.helper.ContextHelper;
import org.talend.repository.generic.model.genericMetadata.GenericConnection;
import org.talend.repository.generic.util.GenericConnectionUtil;

import orgomg.cwm.objectmodel.core.ModelElement;
import orgomg.cwm.resource.relational.Catalog;
import orgomg.cwm.resource.relational.ColumnSet;
import orgomg.cwm.resource.relational.Schema;

/**
 * Base job action for indicator jobs. Subclasses override functions for the different indicator jobs.
 */
@SuppressWarnings("restriction")
public abstract class IndicatorJobAction extends ADatabaseJobAction {

    /**
     * Used to report a missing table, an unsupported database type, and the computed URL at info
     * level.
     */
    private static Logger log = Logger.getLogger(IndicatorJobAction.class);

    /**
     * Set once by the constructor; its analyzed element picks the connection, and its containing
     * analysis supplies the data filter.
     */
    protected Indicator indicator;

    /**
     * the element analyzed by the indicator.
     */
    protected ModelElement analyzedElement;

    /**
     * Filled as a side effect of createMetadataConnection with the owner table of the analyzed
     * column, the analyzed table or view, or the generic column's table; setParameters gives up
     * when it is still null.
     */
    private MetadataTable table = null;

    public IndicatorJobAction(Indicator indicator) {
        this.indicator = indicator;
        // Resolving the metadata connection here also fills analyzedElement and table, so later
        // calls to setParameters and handleDBMetadata can read them; the value is null when
        // setConnection rejected the database type.
        connection = extractDBProductInfo(createMetadataConnection());
    }

    protected IComponent findOutputDBComponent(List<IComponent> components) {
        // Linear scan with a case-insensitive name match, so "TXOUTPUT" matches "tXOutput"; the
        // first match wins and null means no component matched.
        for (IComponent component : components) {
            if (StringUtils.equalsIgnoreCase(component.getName(), getDBComponentType().getOutPutComponentName())) {
                return component;
            }
        }
        return null;
    }

    @Override
    protected void setParameters() {
        // When there is no source node, only the label fixing further down runs.
        Node dbNode = getSourceNode();
        // fill the node to the model
        if (null != dbNode) {
            NodeParameterHelper.fillDBNode(dbNode, connection, connection.isContentModel());
            if (table == null) {
                log.error(Messages.getString("IndicatorJobAction.MetadataTableIsNULL"));
                // With assertions enabled this throws; otherwise the method returns after logging,
                // so the column labels are not fixed either.
                assert this.table != null;
                return;
            }
            // clone the metadata table to avoid polluting the original table
            // Later steps drop columns and rename labels, so they work on a copy and the analyzed
            // table's own columns stay as they are.
            MetadataTable clonedTable = EcoreUtil.copy(this.table);
            // The converted copy takes the connection's type mapping as its dbms before the
            // columns are filtered.
            IMetadataTable imetadata = ConvertionHelper.convert(clonedTable);
            imetadata.setDbms(connection.getMapping());
            // The override below drops every column but the analyzed one, so changeMetadata and
            // the query guess see only that column.
            handleDBMetadata(imetadata);
            changeMetadata(dbNode, imetadata);
            QueryGuessCommand guessQueryCommand = new QueryGuessCommand(dbNode, imetadata, connection.getSchema(),
                    connection.getDbType());
            guessQueryCommand.setProjectTechnicalLabel(getProjectTechnicalLable());
            // The analysis filter is added only when the node has no WHERE_CLAUSE parameter; a
            // filter "age > 18" becomes " WHERE age > 18".
            IElementParameter whereClause = dbNode.getElementParameter("WHERE_CLAUSE");
            if (whereClause == null) {
                // Starts from the indicator's container and climbs until an Analysis is found.
                String whereClause_indi = getDataFilter(indicator.eContainer());
                if (!StringUtils.isBlank(whereClause_indi)) {
                    guessQueryCommand.setWhereClause(" WHERE " + whereClause_indi);
                }
            }
            // Context-mode connections have their context copied into the process before the query
            // is built from them.
            if (connection.isContentModel()) {
                Object currentConnection = connection.getCurrentConnection();
                if (currentConnection instanceof Connection) {
                    JobContextPropagationHelper.propagateConnectionContext((Connection) currentConnection, process);
                }
            }
            // Runs last so that the where clause and propagated context are already in place.
            guessQueryCommand.execute();
        }
        // Runs whether or not a source node exists.
        List<Node> compNodeList = getComponentNodeList();

        for (Node compNode : compNodeList) {
            List<IMetadataTable> metadataTables = compNode.getMetadataList();
            for (IMetadataTable metadataTable : metadataTables) {
                // fix the columns name to avoid column name begin with digit
                // or having speical characters.
                List<IMetadataColumn> columnList = metadataTable.getListColumns();
                // The position, counted from 0 within each table, is passed together with the
                // label to validateColumnName.
                int i = 0;
                for (IMetadataColumn metaColumn : columnList) {
                    metaColumn.setLabel(MetadataToolHelper.validateColumnName(metaColumn.getLabel(), i++));
                }
            }
        }

    }

    /**
     * the project technical label used by the query guess; none by default.
     */
    protected String getProjectTechnicalLable() {
        // Subclasses override this; the null default is passed to the query guess unchanged.
        return null;
    }

    /**
     * get the data filter of the analysis containing the given object, resolving context variables.
     * 
     * @return the where clause, or null when there is none
     */
    protected String getDataFilter(EObject container) {
        // The filter comes from the analysis found by climbing from the given container.
        String whereClause_indi = AnalysisHelper.getStringDataFilter(getContainingAnalysis(container));
        if (ContextHelper.isContextVar(whereClause_indi)) {
            // A context variable is resolved against the indicator's own analysis and its context
            // group; a blank resolved value falls through to null.
            Analysis analysis = AnalysisHelper.getAnalysis(indicator);
            if (analysis != null) {
                String contextValue = ContextHelper.getAnalysisContextValue(analysis,
                        AnalysisHelper.getContextGroupName(analysis), whereClause_indi);
                if (!StringUtils.isBlank(contextValue)) {
                    return contextValue;
                }
            }
        } else {
            if (!StringUtils.isBlank(whereClause_indi)) {
                return whereClause_indi;
            }
        }
        // Reached for a blank filter or a context variable without a usable value.
        return null;
    }

    private Analysis getContainingAnalysis(EObject eContainer) {
        if (eContainer instanceof Analysis) {
            return (Analysis) eContainer;
        }
        // Recurses one container level at a time until the object is an Analysis.
        return getContainingAnalysis(eContainer.eContainer());
    }

    @Override
    protected IMetadataConnection createMetadataConnection() {
        IMetadataConnection metadataConnection = new MetadataConnection();

        analyzedElement = indicator.getAnalyzedElement();
        // For a multi-value column set indicator, the first analyzed column replaces the analyzed
        // element, so it alone decides the connection and the kept column.
        if (indicator instanceof ColumnSetMultiValueIndicator) {
            EList<ModelElement> analyzedColumns = ((ColumnSetMultiValueIndicator) indicator).getAnalyzedColumns();
            if (analyzedColumns != null && analyzedColumns.size() > 0) {
                analyzedElement = analyzedColumns.get(0);
            }
        }
        // Three cases follow: a relational column, a table or view, and otherwise a generic
        // metadata column.
        TdColumn column = (TdColumn) SwitchHelpers.COLUMN_SWITCH.doSwitch(analyzedElement);
        table = (MetadataTable) SwitchHelpers.TABLE_SWITCH.doSwitch(analyzedElement);
        if (table == null) {
            table = (MetadataTable) SwitchHelpers.VIEW_SWITCH.doSwitch(analyzedElement);
        }
        if (column != null) {
            ColumnSet columnSet = ColumnHelper.getColumnOwnerAsColumnSet(column);
            // Overrides any table found above with the column's owner table.
            table = ColumnHelper.getColumnOwnerAsMetadataTable(column);
            if (columnSet != null) {
                metadataConnection.setDataSourceName(columnSet.getName());
                orgomg.cwm.objectmodel.core.Package catalogOrSchema = ColumnSetHelper.getParentCatalogOrSchema(columnSet);
                if (catalogOrSchema != null) {
                    Schema schema = (Schema) SwitchHelpers.SCHEMA_SWITCH.doSwitch(catalogOrSchema);
                    if (schema != null) {
                        // Under a schema, the database name comes from the schema's parent catalog
                        // when there is one.
                        metadataConnection.setSchema(schema.getName());

                        orgomg.cwm.objectmodel.core.Package parent = ColumnSetHelper.getParentCatalogOrSchema(schema);
                        if (parent != null) {
                            Catalog catalog = (Catalog) SwitchHelpers.CATALOG_SWITCH.doSwitch(parent);
                            if (catalog != null) {
                                metadataConnection.setDatabase(catalog.getName());
                            }
                        }
                    }
                    // The same package is also tested as a catalog, so a catalog that directly
                    // owns the table sets the database.
                    Catalog catalog = (Catalog) SwitchHelpers.CATALOG_SWITCH.doSwitch(catalogOrSchema);
                    if (catalog != null) {
                        metadataConnection.setDatabase(catalog.getName());
                    }
                }
                Connection tdDataProvider = ConnectionHelper.getDataProvider(columnSet);
                if (tdDataProvider != null) {
                    // A false result means an unsupported database type, and the whole connection
                    // is discarded as null.
                    if (!setConnection(metadataConnection, tdDataProvider)) {
                        return null;
                    }
                }
            }
        } else if (table != null) {
            // The parent package is looked up first through PackageHelper, then through
            // ColumnSetHelper as a fallback.
            Connection tdDataProvider = TableHelper.getFirstConnection(table);
            metadataConnection.setDataSourceName(table.getName());
            orgomg.cwm.objectmodel.core.Package catalogOrSchema = PackageHelper.getParentPackage(table);
            if (catalogOrSchema == null) {
                catalogOrSchema = ColumnSetHelper.getParentCatalogOrSchema(table);
            }
            if (catalogOrSchema != null) {
                Schema schema = (Schema) SwitchHelpers.SCHEMA_SWITCH.doSwitch(catalogOrSchema);
                // Here schema and catalog are exclusive: unlike the column case, a schema's parent
                // catalog is not consulted.
                if (schema != null) {
                    metadataConnection.setSchema(schema.getName());
                } else {
                    Catalog catalog = (Catalog) SwitchHelpers.CATALOG_SWITCH.doSwitch(catalogOrSchema);
                    if (catalog != null) {
                        metadataConnection.setDatabase(catalog.getName());
                    }
                }
            }
            if (tdDataProvider != null) {
                if (!setConnection(metadataConnection, tdDataProvider)) {
                    return null;
                }
            }
        } else {// generic connection
            // Generic connections are built entirely by GenericConnectionUtil, replacing the
            // object created above, and setConnection is not used.
            MetadataColumn metadataColumn = (MetadataColumn) SwitchHelpers.METADATA_COLUMN_SWITCH.doSwitch(analyzedElement);
            table = metadataColumn.getTable();
            Connection tdDataProvider = ConnectionHelper.getTdDataProvider(table);
            metadataConnection = GenericConnectionUtil.buildMetadataConnection((GenericConnection) tdDataProvider);

        }
        return metadataConnection;
    }

    @Override
    protected void handleDBMetadata(IMetadataTable imetadata) {
        // Keeps only columns whose original database name equals the analyzed element's name
        // exactly, so "EMAIL" among ID, EMAIL and NAME leaves just EMAIL.
        super.handleDBMetadata(imetadata);
        if (analyzedElement != null) {
            // filter the non-analyzed columns from the MetadataTable
            List<IMetadataColumn> columnList = new ArrayList<IMetadataColumn>();
            for (IMetadataColumn mColumn : imetadata.getListColumns()) {
                if (mColumn.getOriginalDbColumnName().equals(analyzedElement.getName())) {
                    columnList.add(mColumn);
                }
            }
            imetadata.setListColumns(columnList);
        }
    }

    /**
     * Fills the given connection rather than the inherited field, and returns false when the
     * database type cannot be mapped to a job database type.
     */
    private boolean setConnection(IMetadataConnection connection, Connection tdDataProvider) {
        DatabaseConnection dbConn = (DatabaseConnection) SwitchHelpers.DATABASECONNECTION_SWITCH.doSwitch(tdDataProvider);
        String type = null;
        if (dbConn != null) {
            connection.setCurrentConnection(tdDataProvider);
            connection.setServerName(dbConn.getServerName());
            connection.setPort(dbConn.getPort());
            connection.setUsername(dbConn.getUsername());
            connection.setPassword(dbConn.getRawPassword());
            connection.setDriverClass(dbConn.getDriverClass());
            connection.setDbVersionString(dbConn.getDbVersionString());
            // The SID becomes the database when no catalog set one, and always in context mode.
            if (connection.getDatabase() == null || dbConn.isContextMode()) {
                connection.setDatabase(dbConn.getSID());
            }
            connection.setContentModel(dbConn.isContextMode());
            // type stays null when the provider is not a database connection, and that null then
            // goes through the type lookups below.
            type = ((DatabaseConnection) tdDataProvider).getDatabaseType();
        }
        // TCOMP JDBC types keep their raw name; other types are mapped through SupportDBUrlStore
        // and then EJobDBName to a display name.
        boolean isTCOMP = ConnectionUtils.isTcompJdbc(type);
        if (isTCOMP) {
            connection.setDbType(type);
        } else {
            SupportDBUrlType sdbType = SupportDBUrlStore.getInstance().findDBTypeByName(type);
            if (sdbType == null) {
                log.error(Messages.getString("IndicatorJobAction.unSupport1")); //$NON-NLS-1$
                // Returns without a URL, leaving the fields already copied on the connection.
                return false;
            }
            EDatabaseTypeName eDatabaseTypeName = EJobDBName.findEDatabaseTypeNameByDBType(sdbType);
            if (eDatabaseTypeName == null) {
                log.error(Messages.getString("IndicatorJobAction.unSupport2")); //$NON-NLS-1$
                return false;
            }
            connection.setDbType(eDatabaseTypeName.getDisplayName());
        }
        // Built from the resolved type, version, the provider's values via JavaSqlFactory, empty
        // extra parameters, and the schema.
        String url = DatabaseConnStrUtil.getURLString(connection.getDbType(), connection.getDbVersionString(),
                JavaSqlFactory.getServerName(tdDataProvider), JavaSqlFactory.getUsername(tdDataProvider),
                JavaSqlFactory.getPassword(tdDataProvider), JavaSqlFactory.getPort(tdDataProvider),
                JavaSqlFactory.getSID(tdDataProvider), "", connection.getSchema());
        // TCOMP and general JDBC connections use their own URL and driver jars
        if (dbConn != null && (isTCOMP || EDatabaseTypeName.GENERAL_JDBC.getDisplayName().equals(dbConn.getDatabaseType()))) {
            // The stored URL replaces the one built above.
            url = dbConn.getURL();
            connection.setDriverJarPath(dbConn.getDriverJarPath());
        }
        if (log.isInfoEnabled()) {
            log.info(url);
        }
        connection.setUrl(url);
        return true;
    }

    @Override
    public void run() {
        // The flag is set before delegating, so the inherited run already sees it.
        super.setAvoidUnloadResources(true);
        super.run();
    }

    /**
     * get the output component name, falling back to t[dbType]Output when no component type is known.
     * 
     * @param dbType
     * @return the output component name
     */
    protected String getOutputComponentName(String dbType) {
        EDatabaseComponentName eDbComponentName = getDBComponentType();
        // With no component type, dbType "X" gives "tXOutput".
        return eDbComponentName == null ? "t" + dbType + "Output" : eDbComponentName.getOutPutComponentName();

    }

    /**
     * get the input component name, falling back to t[dbType]Input when no component type is known.
     * 
     * @param dbType
     * @return the input component name
     */
    protected String getInputComponentName(String dbType) {
        EDatabaseComponentName eDbComponentName = getDBComponentType();
        // With no component type, dbType "X" gives "tXInput".
        return eDbComponentName == null ? "t" + dbType + "Input" : eDbComponentName.getInputComponentName();
    }

}
