/*
 * Wizard page that chooses where a dynamic job writes its results: a delimited file or a database
 * table, each edited through a node's property composite. Subclasses supply the file node, the
 * node indexes, the connection type and the canvas location. The output type combo and, for
 * databases, a connection type combo swap the shown node and its composite on the UI thread, and
 * preComboText records the type last applied. doFinish adds the chosen node to the builder,
 * connects it from the resource node and copies column labels into original database column names.
 */
package org.talend.datacleansing.core.ui.jobs.dynamic.ui;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Path;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.utils.TalendTextUtils;
import org.talend.datacleansing.core.ui.i18n.Messages;
import org.talend.datacleansing.core.ui.jobs.dynamic.DynamicJobBuilder;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.process.EDatabaseComponentName;
import org.talend.designer.jobtemplate.template.BundleComponentNameFilter;
import org.talend.designer.jobtemplate.template.ComponentNameFilter;
import org.talend.designer.jobtemplate.template.ComponentUnit;
import org.talend.designer.jobtemplate.template.IComponentUnit;
import org.talend.designer.jobtemplate.template.JobTemplateConnectionManager;

public abstract class AOutputPropertyPage extends ANodePropertyPage {

    private Logger log = Logger.getLogger(AOutputPropertyPage.class);

    /**
     * The display names are the exact texts compared against the output type combo and against
     * preComboText.
     */
    public static enum EOutputType {
        FILE("File"),
        DATABASE("Database");
        private String name;

        private EOutputType(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        };
    }

    protected static final String FILE_DELIMITED_OUTPUT = "tFileOutputDelimited";

    /**
     * The property composite currently shown; it is disposed and rebuilt whenever the node
     * changes.
     */
    private Composite propComp;

    private Composite topComp;

    /**
     * Row holding the database connection type combo; it is only created once Database has been
     * chosen.
     */
    private Composite dbSelectComp;

    /**
     * Output type last applied, starting as File; it decides both whether a selection changes
     * anything and what getConstData returns.
     */
    private String preComboText;

    /**
     * 
     * @param pageName
     */
    public AOutputPropertyPage(String pageName, DynamicJobBuilder builder) {
        super(pageName, builder);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.datacleansing.core.ui.jobs.dynamic.ui.ANodePropertyPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(Composite parent) {
        topComp = new Composite(parent, SWT.NONE);
        topComp.setLayout(new GridLayout());
        topComp.setLayoutData(new GridData(GridData.FILL_BOTH));
        createOutputTypeComposite(topComp);
        propComp = createPropertyComposite(topComp, node);
        setControl(topComp);
    }

    @Override
    protected Node initNode(DynamicJobBuilder builder) {
        // This runs from the ANodePropertyPage constructor before subclass field initializers have
        // run, so getFileOutputNode implementations must not depend on subclass instance fields.
        return getFileOutputNode();
    }

    /**
     * Get the node used for file output.
     * 
     * @return
     */
    protected abstract Node getFileOutputNode();

    /**
     * Add the given node to the job and connect it.
     */
    protected void configureShipNode(Node shipNode) {
        addNode(shipNode);
    }

    /**
     * Get the output node for the given database type.
     * 
     * @return
     */
    protected Node getConnectionOutputNode(String databaseType) {
        // A null type and a type with no matching database component both yield null.
        if (databaseType == null) {
            return null;
        }
        EDatabaseComponentName findResult = null;
        String bundleName = LOCAL_PROV_BUNDLE_NAME;
        for (EDatabaseComponentName dbComponent : EDatabaseComponentName.values()) {
            if (databaseType.equals(dbComponent.getDBType())) {
                findResult = dbComponent;
                // The first enum entry with this DB type wins; Impala, HBase and SAP Hana outputs
                // come from the big data bundle, while every other type comes from the local
                // provider bundle.
                if (dbComponent == EDatabaseComponentName.IMPALA
                        || dbComponent == EDatabaseComponentName.HBASE
                        || dbComponent == EDatabaseComponentName.SAPHana) {
                    bundleName = BIG_DATA_BUNDLE_NAME;
                }
                break;
            }
        }
        if (findResult != null) {
            return getNode(bundleName, findResult.getOutPutComponentName());
        }
        return null;
    }

    /**
     * Get node with given node and moved to the location in result panel.
     * 
     * @param nodeName
     * @return
     * 
     * @deprecated use getNode(String bundleName,String exactName).
     * @see AStardandOutputPropertyPage for example usage.
     */
    @Deprecated
    protected Node getNode(String exactName) {
        Node theNode = builder.getNodeByName(exactName);
        if (theNode == null || !getCurrentNodeIndex().equals(theNode.getIndex())) {
            IComponentUnit unit = new ComponentUnit(exactName, getCurrentNodeIndex());
            unit.setPoint(getNodeLocation());
            unit.addFilter(new ComponentNameFilter("REGEXP:" + exactName));
            theNode = builder.getNode(unit);
        }
        return theNode;
    }

    /**
     * Find the first available component for given name and bundle name.
     * 
     * @param bundleName
     * @param exactName
     * @return
     */
    protected Node getNode(String bundleName, String exactName) {
        // The builder's existing node with this name is reused only if it already sits at this
        // page's index; otherwise a new component unit is built at that index and location,
        // filtered by bundle and by the name used as a regular expression.
        Node theNode = builder.getNodeByName(exactName);
        if (theNode == null || !getCurrentNodeIndex().equals(theNode.getIndex())) {
            IComponentUnit unit = new ComponentUnit(exactName, getCurrentNodeIndex());
            unit.setPoint(getNodeLocation());
            unit.addFilter((new BundleComponentNameFilter(bundleName, "REGEXP:" + exactName)));
            theNode = builder.getNode(unit);
        }
        return theNode;
    }

    /**
     * Create output type composite.
     */
    private void createOutputTypeComposite(Composite theTopComp) {
        Composite typeComp = new Composite(topComp, SWT.NONE);
        typeComp.setLayout(new GridLayout(2, false));
        typeComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label typeLabel = new Label(typeComp, SWT.NONE);
        typeLabel.setText(Messages.getString("AOutputPropertyPage_OutputType")); //$NON-NLS-1$
        Combo typeList = new Combo(typeComp, SWT.BORDER | SWT.READ_ONLY);
        typeList.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        handleOutputTypeList(typeList);
    }

    /**
     * Fill the OutputType list.
     * 
     * @param typeList
     */
    protected void handleOutputTypeList(final Combo typeList) {
        // The page starts on File, which matches the file node built in the constructor.
        typeList.setText(EOutputType.FILE.getName());
        this.setPreComboText(EOutputType.FILE.getName());
        typeList.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                final String selectedType = ((Combo) e.getSource()).getText();
                // The swap is deferred until the selection event completes, so the old composite
                // is not disposed while its combo event is still being handled.
                Display.getCurrent().asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        // Reselecting the type already applied only refreshes the layout.
                        if (!selectedType.equals(getPreComboText())) {
                            propComp.dispose();
                            if (node != null) {
                                // The old node's connection is dropped before the node is
                                // replaced.
                                builder.removeConnection(node);
                            }

                            if (EOutputType.FILE.getName().equals(selectedType)) {
                                if (dbSelectComp != null) {
                                    dbSelectComp.dispose();
                                }
                                node = getFileOutputNode();
                                propComp = createPropertyComposite(topComp, node);
                            } else if (EOutputType.DATABASE.getName().equals(selectedType)) {
                                // For Database, no property composite is shown until a connection
                                // type is picked in the new combo.
                                dbSelectComp = createDBTypeSelectComposite(topComp);

                            }
                            setPreComboText(selectedType);
                        }
                        refreshTopComposite();
                    }
                });
            }

        });

    }

    private void refreshTopComposite() {
        topComp.redraw();
        topComp.layout();
    }

    private Composite createDBTypeSelectComposite(Composite parent) {
        Composite theTopComp = new Composite(parent, SWT.NONE);
        theTopComp.setLayout(new GridLayout(2, false));
        theTopComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label typeLabel = new Label(theTopComp, SWT.SHADOW_OUT);
        typeLabel.setText(Messages.getString("AOutputPropertyPage_ConnectionType")); //$NON-NLS-1$
        Combo typeList = new Combo(theTopComp, SWT.BORDER);
        typeList.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        handleConnectionTypeList(typeList);
        return theTopComp;
    }

    /**
     * Fill the connection type list.
     * 
     * @param typeList
     */
    protected void handleConnectionTypeList(final Combo typeList) {
        // Each non-empty DB type is listed once per enum entry, in enum order.
        for (EDatabaseComponentName dbComponent : EDatabaseComponentName.values()) {
            // Teradata table and Hive are not offered.
            if (dbComponent == EDatabaseComponentName.TERADATA_TABLE || dbComponent == EDatabaseComponentName.HIVE) {
                continue;
            }
            String dbType = dbComponent.getDBType();
            if (StringUtils.isNotEmpty(dbType)) {
                typeList.add(dbType);
            }
        }
        typeList.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                final String type = ((Combo) e.getSource()).getText();
                Display.getCurrent().asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        // The composite is disposed before the lookup; when no node is found, the
                        // method returns without a new composite or a refresh.
                        propComp.dispose();
                        node = getConnectionOutputNode(type);
                        if (node == null) {
                            AOutputPropertyPage.this.log.error(Messages.getString(
                                    "AOutputPropertyPage.nodeNotFound", type));
                            return;
                        }
                        IElementParameter tableActionParam = node.getElementParameter("TABLE_ACTION");
                        if (tableActionParam != null) {
                            // Sets the table action value named CREATE_IF_NOT_EXISTS when the
                            // component has that parameter.
                            tableActionParam.setValue("CREATE_IF_NOT_EXISTS");
                        }

                        propComp = createPropertyComposite(topComp, node);
                        refreshTopComposite();
                    }
                });
            }

        });
    }

    /**
     * Add the current node to the job and copy each column label to its original database column name.
     */
    public void doFinish() {
        // The node is first added and connected; then each column of its first metadata table gets
        // its label as original database column name, so a column labelled "name" maps to database
        // column "name".
        addNode(node);
        IMetadataTable iMetadataTable = node.getMetadataList().get(0);
        if (iMetadataTable != null) {
            for (IMetadataColumn column : iMetadataTable.getListColumns()) {
                column.setOriginalDbColumnName(column.getLabel());
            }
        }
    }

    /**
     * Add the node to the job and connect it to the resource node.
     * 
     * @param theNode
     */
    private void addNode(Node theNode) {
        // The connection runs from the resource node's index to this page's index, using the
        // connection type from the subclass.
        builder.addComponent(theNode);
        JobTemplateConnectionManager.ComponentConnection connection = new JobTemplateConnectionManager.ComponentConnection(
                getResourceNodeIndex(), getCurrentNodeIndex(), getConnectionType());
        builder.addConnection(connection);
    }

    /**
     * Get the output target: "database.table" for database output, the file name for file output.
     * 
     * @return
     */
    public String getConstData() {
        String output = "";
        // The result follows the last applied type: database output gives DBNAME and TABLE joined
        // by a dot, for example "db" and "t" give "db.t"; file output gives FILENAME; any other
        // value gives an empty string.
        if (EOutputType.DATABASE.getName().equals(preComboText)) {
            String dbName = node.getElementParameter("DBNAME").getValue().toString();
            String tbName = node.getElementParameter("TABLE").getValue().toString();
            output = dbName + "." + tbName;
        } else if (EOutputType.FILE.getName().equals(preComboText)) {
            output = node.getElementParameter("FILENAME").getValue().toString();
        }
        return output;
    }

    protected void changeOutputFileName(Node outputNode, String newFileName) {
        IElementParameter fileNameParam = outputNode.getElementParameter("FILENAME");
        // Only the last path segment is replaced: "/tmp/out/data.csv" becomes "/tmp/out" and then
        // "/tmp/out/result.csv" for newFileName "result.csv". The path is unquoted first and
        // quoted again before being stored.
        String defaultPath = TalendTextUtils.removeQuotes(fileNameParam.getValue().toString());
        String newPath = new Path(defaultPath).removeLastSegments(1).append(newFileName).toString();
        newPath = TalendTextUtils.addQuotes(newPath);
        fileNameParam.setValue(newPath);
    }

    /**
     * Getter for preComboText.
     * 
     * @return the preComboText
     */
    public String getPreComboText() {
        return this.preComboText;
    }

    /**
     * Sets the preComboText.
     * 
     * @param preComboText the preComboText to set
     */
    public void setPreComboText(String preComboText) {
        this.preComboText = preComboText;
    }

    protected abstract String getResourceNodeIndex();

    protected abstract String getCurrentNodeIndex();

    protected abstract String getConnectionType();

    protected abstract Point getNodeLocation();
}
