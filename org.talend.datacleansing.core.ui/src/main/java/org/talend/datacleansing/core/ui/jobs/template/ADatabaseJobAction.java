/*
 * Builds the database variant of the template job action around the metadata connection that
 * subclasses supply through the connection field. Its database type picks the input component for
 * a template unit, and helpers fill in missing product and mapping info and push a schema onto a
 * node. JDBC-style types are resolved through the generic components factory, preferring
 * components that are not version 0. Other types add a bundle and name regex filter to the unit,
 * then take the first filtered component whose name matches ignoring case. Subclasses must set
 * connection before calling the lookups, since findInputDBComponent dereferences it without a null
 * check.
 */
package org.talend.datacleansing.core.ui.jobs.template;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.talend.core.database.EDatabaseTypeName;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.components.IComponentsService;
import org.talend.core.model.metadata.Dbms;
import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.MetadataTalendType;
import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.runtime.services.IGenericService;
import org.talend.core.service.ITCKUIService;
import org.talend.cwm.db.connection.ConnectionUtils;
import org.talend.designer.core.model.components.EmfComponent;
import org.talend.designer.core.ui.editor.cmd.ChangeMetadataCommand;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.process.EDatabaseComponentName;
import org.talend.designer.core.utils.UnifiedComponentUtil;
import org.talend.designer.jobtemplate.template.BundleComponentNameFilter;
import org.talend.designer.jobtemplate.template.IComponentUnit;

public abstract class ADatabaseJobAction extends AJobAction {

    /**
     * Subclasses set this; getDBComponentType tolerates null and returns null, but
     * findInputDBComponent and findGenericComponentByName read it directly.
     */
    protected IMetadataConnection connection;// dbconnection

    @Override
    protected abstract void setParameters();

    /**
     * Runs the ChangeMetadataCommand at once rather than queuing it. It targets the node's
     * SCHEMA_TYPE parameter, falls back to SCHEMA_REFERENCE, and passes null when the node has
     * neither.
     */
    protected static void changeMetadata(Node node, IMetadataTable imetadata) {
        IElementParameter elementParam = node.getElementParameterFromField(EParameterFieldType.SCHEMA_TYPE);
        if (elementParam == null) {
            elementParam = node.getElementParameterFromField(EParameterFieldType.SCHEMA_REFERENCE);
        }
        ChangeMetadataCommand changeMetadataCommand = new ChangeMetadataCommand(node, elementParam, null, imetadata);
        changeMetadataCommand.execute(Boolean.TRUE);
    }

    /**
     * find missing product reference info
     *
     * @param localConnection
     * @return
     */
    protected IMetadataConnection extractDBProductInfo(IMetadataConnection localConnection) {
        // Product comes from the type whose display name equals the connection's db type, and a db
        // type of "Snowflake" is then forced to "SNOWFLAKE". The mapping is overwritten only when
        // a default Dbms exists for that product, otherwise the old mapping stays. The product is
        // always overwritten, and the same object is returned after being changed in place.
        String product = EDatabaseTypeName.getTypeFromDisplayName(localConnection.getDbType()).getProduct();
        String mapping = null;
        if ("Snowflake".equals(localConnection.getDbType())) {
            product = "SNOWFLAKE";
        }
        Dbms dbmsFromProduct = MetadataTalendType.getDefaultDbmsFromProduct(product);
        if (dbmsFromProduct != null) {
            mapping = MetadataTalendType.getDefaultDbmsFromProduct(product).getId();
            localConnection.setMapping(mapping);
        }
        localConnection.setProduct(product);
        return localConnection;
    }

    /**
     * Finds the database component type matching the connection's database type.
     *
     * @return
     */
    protected EDatabaseComponentName getDBComponentType() {
        if (connection != null) {
            // Linear scan with a case-sensitive comparison: the first constant whose db type
            // equals the connection's wins, and null means no match or no connection.
            for (EDatabaseComponentName eName : EDatabaseComponentName.values()) {
                if (StringUtils.equals(eName.getDBType(), connection.getDbType())) {
                    return eName;
                }
            }
        }
        return null;
    }

    /**
     * Finds the input component for the connection's database type.
     *
     * @param unit
     * @return
     */
    protected IComponent findInputDBComponent(IComponentUnit unit) {
        // JDBC-style types skip the bundle filters entirely and go through the generic factory
        // lookup.
        if (ConnectionUtils.isTcompJdbc(connection.getDbType())) {
            return findGenericInputDBComponent(unit);
        }
        String bundleName = "org.talend.designer.components.localprovider";
        EDatabaseComponentName eDbComponentName = getDBComponentType();

        if (eDbComponentName == null) {
            // With no enum match, the component name is built from the db type: db type "Foo" adds
            // filter "REGEXP:tFooInput" on the localprovider bundle, and the loop below then
            // accepts only a component named "tFooInput" ignoring case.
            unit.addFilter(new BundleComponentNameFilter(bundleName, "REGEXP:t" + connection.getDbType() + "Input"));
        } else {
            // Hive, Impala, HBase and SAP HANA input components are searched in the bigdata bundle
            // instead of localprovider.
            if (eDbComponentName == EDatabaseComponentName.HIVE || eDbComponentName == EDatabaseComponentName.IMPALA
                    || eDbComponentName == EDatabaseComponentName.HBASE || eDbComponentName == EDatabaseComponentName.SAPHana) {
                bundleName = "org.talend.designer.components.bigdata";
            }
            unit.addFilter(new BundleComponentNameFilter(bundleName, "REGEXP:" + eDbComponentName.getInputComponentName()));
        }
        // A regex filter can let through more names than intended, so each component is checked
        // again by exact name ignoring case. Null entries are skipped, the first match is
        // returned, and null is returned if none matches.
        List<IComponent> components = unit.getComponentsAfterFilter();
        for (IComponent component : components) {
            if (component == null) {
                continue;
            }
            if (eDbComponentName == null) {
                if (StringUtils.equalsIgnoreCase(component.getName(), "t" + connection.getDbType() + "Input")) {
                    return component;
                }
            } else {
                if (StringUtils.equalsIgnoreCase(component.getName(), eDbComponentName.getInputComponentName())) {
                    return component;
                }
            }
        }
        return null;
    }

    protected IComponent findGenericInputDBComponent(IComponentUnit unit) {
        return findGenericComponentByName(unit, "JDBCInput");
    }

    /**
     * Returns the first EmfComponent named tFileOutputDelimited whose source bundle is
     * localprovider, or null when the list holds none.
     */
    protected IComponent findGenericOutputFileComponent(List<IComponent> components) {
        IComponent componentByName = null;
        for (IComponent component : components) {
            if (component instanceof EmfComponent) {
                EmfComponent emfComponent = (EmfComponent) component;
                if ("tFileOutputDelimited".equals(component.getName())
                        && "org.talend.designer.components.localprovider".equals(emfComponent.getSourceBundleName())) {
                    componentByName = component;
                    break;
                }
            }
        }
        return componentByName;
    }

    private IComponent findGenericComponentByName(IComponentUnit unit, String emfCompName) {
        Object currentConn = connection.getCurrentConnection();
        // Works only when the current connection is a Connection and the db type is JDBC-style,
        // otherwise it returns null. The direct factory lookup by name is only a fallback: for
        // additional JDBC components, or names containing the TCK JDBC label, the first same-named
        // component in the full list that is not tcomp v0 is preferred. A name meeting neither
        // condition yields null.
        if (currentConn instanceof Connection
                && ConnectionUtils.isTcompJdbc(connection.getDbType())) {
            IComponent emfComponent = IComponentsService.get().getComponentsFactory().get(emfCompName);
            if (UnifiedComponentUtil.isAdditionalJDBCComponent(emfCompName)
                    || emfCompName.contains(ITCKUIService.get().getTCKJDBCType().getLabel())) {
                // remove version 0 components
                return IComponentsService.get().getComponentsFactory().getComponents().stream()
                        .filter(c -> emfCompName.equals(c.getName()) && !IGenericService.getService().isTcompv0(c))
                        .findFirst().orElse(emfComponent);
            }
        }
        return null;
    }

    /**
     * Handles the database metadata table; does nothing by default.
     * 
     * @param imetadata
     */
    protected void handleDBMetadata(IMetadataTable imetadata) {
    }

    protected abstract IMetadataConnection createMetadataConnection();
}
