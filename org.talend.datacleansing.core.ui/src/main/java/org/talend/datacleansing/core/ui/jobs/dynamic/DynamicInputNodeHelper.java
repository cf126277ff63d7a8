/*
 * Adds an input component to a job canvas held by a DynamicJobBuilder. addInputNode asks for a
 * source category, then either lets the user pick an existing repository item or runs a creation
 * action. It creates the matching input component at the configured index and location, and binds
 * it to the connection item by executing property, schema and query-guess commands. The chosen
 * category and the created node stay in fields, so getConstData can describe the source
 * afterwards. setNodeIndex and setLocation take effect only for later addInputNode calls.
 */
package org.talend.datacleansing.core.ui.jobs.dynamic;

import java.util.Collection;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.talend.core.database.conn.DatabaseConnStrUtil;
import org.talend.core.database.conn.template.EDatabaseConnTemplate;
import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.core.model.metadata.builder.ConvertionHelper;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.connection.MetadataTable;
import org.talend.core.model.metadata.builder.database.ExtractMetaDataUtils;
import org.talend.core.model.param.ERepositoryCategoryType;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.properties.ConnectionItem;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.model.utils.RepositoryManagerHelper;
import org.talend.core.repository.model.ProjectRepositoryNode;
import org.talend.core.repository.model.repositoryObject.MetadataTableRepositoryObject;
import org.talend.cwm.helper.ConnectionHelper;
import org.talend.cwm.helper.TableHelper;
import org.talend.datacleansing.core.ui.jobs.IDynamicJobConst;
import org.talend.datacleansing.core.ui.jobs.dynamic.ui.TypeSelectDialog;
import org.talend.dataprofiler.core.ui.action.AbstractMetadataCreationAction;
import org.talend.dataprofiler.core.ui.action.actions.CreateDBConnectionAction;
import org.talend.dataprofiler.core.ui.action.actions.CreateDFConnectionAction;
import org.talend.designer.core.model.components.EParameterName;
import org.talend.designer.core.ui.editor.cmd.ChangeValuesFromRepository;
import org.talend.designer.core.ui.editor.cmd.QueryGuessCommand;
import org.talend.designer.core.ui.editor.cmd.RepositoryChangeMetadataCommand;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.process.EDatabaseComponentName;
import org.talend.dq.helper.RepositoryNodeHelper;
import org.talend.metadata.managment.repository.ManagerConnection;
import org.talend.repository.model.IRepositoryNode;
import org.talend.repository.model.RepositoryNode;
import org.talend.repository.ui.dialog.RepositoryReviewDialog;
import org.talend.repository.ui.wizards.metadata.table.database.DatabaseTableWizard;
import org.talend.resource.EResourceConstant;

public class DynamicInputNodeHelper {

    private DynamicJobBuilder builder;

    /**
     * Index handed to the builder for the new component. The value "2" also triggers removal of
     * the existing index-2 node's connection.
     */
    private String nodeIndex = "1"; //$NON-NLS-1$

    private ERepositoryCategoryType[] categories;

    /**
     * Set whenever the type dialog is confirmed, even if no node is created afterwards.
     */
    private ERepositoryCategoryType selecteCategory;

    /**
     * Cleared at the start of each addInputNode call, so it only refers to a node created by the
     * latest call.
     */
    private Node inputNode;

    private Point location = new Point(100, 200);

    public DynamicInputNodeHelper(DynamicJobBuilder builder, ERepositoryCategoryType... categories) {
        this.builder = builder;
        this.categories = categories;
    }

    /**
     * add input node to the canvas
     * 
     * @return the added input node, or null if none was added
     */
    public Node addInputNode() {
        // A cancelled dialog or an abandoned selection therefore returns null, and getConstData
        // then returns "".
        inputNode = null;
        TypeSelectDialog typeDialog = new TypeSelectDialog(null, categories);
        if (typeDialog.open() == Window.OK) {
            selecteCategory = typeDialog.getCategoryType();
            boolean isDatabase = selecteCategory == ERepositoryCategoryType.DATABASE;
            boolean isRepository = typeDialog.isFromRepository();
            IRepositoryViewObject selectObject = null;
            if (builder != null) {
                ConnectionItem connectionItem = null;
                if (isRepository) {
                    // For databases the review dialog lists tables, so the picked object can carry
                    // a table for the DBTABLE and schema steps. Other categories list plain
                    // metadata items.
                    ERepositoryObjectType repositoryType = isDatabase ? ERepositoryObjectType.METADATA_CON_TABLE
                            : ERepositoryObjectType.METADATA;
                    RepositoryReviewDialog dialog = new RepositoryReviewDialog(null, repositoryType, selecteCategory.getName());
                    dialog.open();
                    // A null result (dialog closed without a choice) leaves connectionItem null,
                    // so no node is added.
                    if (dialog.getResult() != null) {
                        selectObject = dialog.getResult().getObject();
                        connectionItem = (ConnectionItem) (selectObject.getProperty().getItem());
                    }
                } else {
                    // Only DELIMITED and DATABASE have creation actions. Any other category gets
                    // null here, and nothing is added.
                    AbstractMetadataCreationAction action = getCreationAction(selecteCategory);
                    if (action != null) {
                        action.run();
                        connectionItem = action.getConnectionItem();
                        // After creating a new database connection, the schema retrieval wizard
                        // opens at once. selectObject stays null in this branch, so the table name
                        // and the schema command below are skipped.
                        if (isDatabase && connectionItem != null) {
                            // directly open the select dialog if is database type.
                            RepositoryNode node = RepositoryNodeHelper.recursiveFind(connectionItem.getProperty());
                            DatabaseConnection connection = (DatabaseConnection) connectionItem.getConnection();
                            openRetrieveSchemaDialog(node, connection);
                        }
                    }
                }
                // The item's id is required because it becomes the repository property value set
                // in changeNodeMetadata.
                if (connectionItem != null && connectionItem.getProperty().getId() != null) {
                    // When the second node is added again, the builder is asked to remove the
                    // connection of the node already at index 2 before the replacement is created.
                    if ("2".equals(nodeIndex)) { //$NON-NLS-1$
                        Node oldNode = builder.getNodeByIndex(nodeIndex);
                        if (oldNode != null) {
                            //if the new creates node is 2th then then remove connection if the old one existed.
                            builder.removeConnection(oldNode);
                        }
                    }
                    ERepositoryObjectType itemType = ERepositoryObjectType.getItemType(connectionItem);
                    EDatabaseComponentName eComponent = EDatabaseComponentName.getCorrespondingComponentName(connectionItem,
                            itemType);
                    // Input components come from the local provider bundle, except Hive, Impala,
                    // HBase and SAP HANA, whose components are taken from the big data bundle.
                    String bundleName = "org.talend.designer.components.localprovider"; //$NON-NLS-1$
                    if (eComponent == EDatabaseComponentName.HIVE || eComponent == EDatabaseComponentName.IMPALA
                            || eComponent == EDatabaseComponentName.HBASE || eComponent == EDatabaseComponentName.SAPHana) {
                        bundleName = "org.talend.designer.components.bigdata"; //$NON-NLS-1$
                    }
                    inputNode = builder.addComponent(bundleName, eComponent.getInputComponentName(), nodeIndex, location);
                    // The builder can return null, and then the node is left without any metadata
                    // changes.
                    if (inputNode == null) {
                        return inputNode;
                    }
                    if (isDatabase && selectObject != null) {
                        // change table name.
                        inputNode.getElementParameterFromField(EParameterFieldType.DBTABLE).setValue(selectObject.getLabel());
                    }
                    // change node's metadata by using connection item and selected table(repository type).
                    changeNodeMetadata(selectObject, inputNode, connectionItem);
                }
            }
        }
        return inputNode;
    }

    /**
     * only use for database type.
     * 
     * @param node
     * @param connection
     */
    public void openRetrieveSchemaDialog(RepositoryNode node, DatabaseConnection connection) {
        // recursiveFind in addInputNode can yield null, and then no wizard is shown.
        if (node == null) {
            return;
        }
        String metadataTableLabel = (String) node.getProperties(IRepositoryNode.EProperties.LABEL);
        // Finds the connection's table whose label equals the repository node's label. The wizard
        // receives whatever this finds.
        MetadataTable metadataTable = TableHelper.findByLabel(connection, metadataTableLabel);

        ManagerConnection managerConnection = new ManagerConnection();

        IMetadataConnection metadataConnection = ConvertionHelper.convert(connection);

        // ODBC, Access and generic JDBC keep the URL from the conversion. Every other type gets a
        // URL rebuilt from host, port, database, credentials and the other parts.
        if (!metadataConnection.getDbType().equals(EDatabaseConnTemplate.GODBC.getDBDisplayName())
                && !metadataConnection.getDbType().equals(EDatabaseConnTemplate.ACCESS.getDBDisplayName())
                && !metadataConnection.getDbType().equals(EDatabaseConnTemplate.GENERAL_JDBC.getDBDisplayName())) {

            String genUrl = DatabaseConnStrUtil.getURLString(metadataConnection.getDbType(),
                    metadataConnection.getDbVersionString(),
                    metadataConnection.getServerName(),
                    metadataConnection.getUsername(),
                    metadataConnection.getPassword(),
                    metadataConnection.getPort(),
                    metadataConnection.getDatabase(),
                    metadataConnection.getFileFieldName(),
                    metadataConnection.getDataSourceName(),
                    metadataConnection.getDbRootPath(),
                    metadataConnection.getAdditionalParams());
            metadataConnection.setUrl(genUrl);
        }
        if (connection != null) {
            // EcoreUtil.copyAll makes copies because adding contained EMF objects to another
            // container would move them out of the original connection. The wizard works on the
            // converted connection, which receives the copied packages.
            EList<orgomg.cwm.objectmodel.core.Package> dp = connection.getDataPackage();
            Collection<orgomg.cwm.objectmodel.core.Package> newDataPackage = EcoreUtil.copyAll(dp);
            ConnectionHelper.addPackages(newDataPackage, (DatabaseConnection) metadataConnection.getCurrentConnection());
        }

        managerConnection.check(metadataConnection);
        // This flag lives on a shared singleton, so the setting also applies to later metadata
        // extractions.
        ExtractMetaDataUtils.getInstance().setUseAllSynonyms(false);

        DatabaseTableWizard databaseTableWizard = new DatabaseTableWizard(PlatformUI.getWorkbench(), true, node.getObject(),
                metadataTable, new String[0], false, managerConnection, metadataConnection);
        WizardDialog wizardDialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                databaseTableWizard);
        // Blocking open: the method returns only after the wizard closes, and only then does
        // addInputNode create the node.
        wizardDialog.setBlockOnOpen(true);
        wizardDialog.setPageSize(900, 495);
        wizardDialog.create();
        wizardDialog.open();
    }

    /**
     * Returns null for categories other than DELIMITED and DATABASE, which addInputNode treats as
     * nothing to create.
     */
    private AbstractMetadataCreationAction getCreationAction(ERepositoryCategoryType category) {
        RepositoryNode typeNode = getTypeNode(category);
        AbstractMetadataCreationAction action = null;
        switch (category) {
        case DELIMITED:
            action = new CreateDFConnectionAction(typeNode);
            break;
        case DATABASE:
            action = new CreateDBConnectionAction(typeNode);
            break;
        default:
            break;
        }
        return action;
    }

    /**
     * Uses the data-quality metadata folder node if it exists. Otherwise it falls back to the
     * repository view's root node for the matching object type.
     */
    private RepositoryNode getTypeNode(ERepositoryCategoryType category) {
        EResourceConstant constant = null;
        ERepositoryObjectType objectType = null;
        switch (category) {
        case DELIMITED:
            constant = EResourceConstant.FILEDELIMITED;
            objectType = ERepositoryObjectType.METADATA_FILE_DELIMITED;
            break;
        case DATABASE:
            constant = EResourceConstant.DB_CONNECTIONS;
            objectType = ERepositoryObjectType.METADATA_CONNECTIONS;
            break;
        default:
            break;
        }
        RepositoryNode node = (RepositoryNode) RepositoryNodeHelper.getMetadataFolderNode(constant);
        if (node == null) {
            ProjectRepositoryNode projectNode = (ProjectRepositoryNode) RepositoryManagerHelper.getRepositoryView().getRoot();
            node = projectNode.getRootRepositoryNode(objectType);
        }
        return node;
    }

    /**
     * Applies three steps in order. It switches the node to repository properties, then applies
     * the selected table's schema if any, then generates a query for database connections. The
     * query guess uses the node's first metadata table, so it runs after the schema change.
     */
    @SuppressWarnings("unchecked")
    public void changeNodeMetadata(IRepositoryViewObject selectObject, Node node, ConnectionItem connectionItem) {
        String propertyId = connectionItem.getProperty().getId();
        Connection connection = connectionItem.getConnection();
        // set node repository property type, must be called ,else the repositroy parameter is not changed.
        IElementParameter propertyParam = node.getElementParameterFromField(EParameterFieldType.PROPERTY_TYPE);
        if (propertyParam != null) {
            ((IElementParameter) propertyParam.getChildParameters().get(EParameterName.PROPERTY_TYPE.getName()))
                    .setValue("REPOSITORY"); //$NON-NLS-1$
            ((IElementParameter) propertyParam.getChildParameters().get(EParameterName.REPOSITORY_PROPERTY_TYPE.getName()))
                    .setValue(propertyId);
            // The command's parameter key has the form "<property param
            // name>:REPOSITORY_PROPERTY_TYPE".
            ChangeValuesFromRepository command = new ChangeValuesFromRepository(node, connection, null, propertyParam.getName()
                    + ":" + EParameterName.REPOSITORY_PROPERTY_TYPE.getName(), propertyId, true); //$NON-NLS-1$
            handleCommand(command);
        }
        // set metadata table

        if (selectObject != null && selectObject instanceof MetadataTableRepositoryObject) {
            MetadataTable table = ((MetadataTableRepositoryObject) selectObject).getTable();
            IElementParameter schemaParam = node.getElementParameterFromField(EParameterFieldType.SCHEMA_TYPE);

            // The repository schema value is "<item id> - <table label>". For example, id "abc"
            // and table "customers" give "abc - customers".
            String value = connectionItem.getProperty().getId() + " - " + table.getLabel();//$NON-NLS-1$

            RepositoryChangeMetadataCommand command2 = new RepositoryChangeMetadataCommand(node, schemaParam.getName() + ":" //$NON-NLS-1$
                    + EParameterName.REPOSITORY_SCHEMA_TYPE.getName(), value, ConvertionHelper.convert(table), null,
                    connectionItem.getConnection());
            handleCommand(command2);
        }
        if (connection instanceof DatabaseConnection) {
            DatabaseConnection connection2 = (DatabaseConnection) connection;
            String schema = connection2.getUiSchema();
            String dbType = connection2.getDatabaseType();
            // This assumes the node has at least one metadata table. The connection's UI schema
            // and database type are used to build the query.
            QueryGuessCommand queryGuessCommand = new QueryGuessCommand(node, node.getMetadataList().get(0),
                    schema, dbType, connection);
            handleCommand(queryGuessCommand);
        }

    }

    /**
     * Commands run directly, not through a command stack. A command reporting that it cannot
     * execute is skipped without notice.
     */
    private void handleCommand(Command command) {
        if (command.canExecute()) {
            command.execute();
        }
    }

    /**
     * For a delimited source this returns the node's file name. For a database it returns
     * "DBNAME.TABLE" from the node parameters, e.g. "sales.customers". Otherwise it returns "".
     */
    public String getConstData() {
        String constString = ""; //$NON-NLS-1$
        if (selecteCategory != null && inputNode != null) {
            if (ERepositoryCategoryType.DELIMITED == selecteCategory) {
                constString = inputNode.getElementParameter(IDynamicJobConst.BUILDER_DATA_FILENAME).getValue().toString();
            } else if (ERepositoryCategoryType.DATABASE == selecteCategory) {
                String dbName = inputNode.getElementParameter("DBNAME").getValue().toString();//$NON-NLS-1$
                String tbName = inputNode.getElementParameter("TABLE").getValue().toString();//$NON-NLS-1$
                constString = dbName + "." + tbName; //$NON-NLS-1$
            }
        }
        return constString;
    }

    public ERepositoryCategoryType getSelecteCategory() {
        return selecteCategory;
    }

    /**
     * Must be set before addInputNode to take effect. The value "2" enables the connection removal
     * there.
     */
    public void setNodeIndex(String nodeIndex) {
        this.nodeIndex = nodeIndex;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

}
