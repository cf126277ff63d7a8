// Stand-in for the host studio: a job node with its component's parameters, its schemas, connectors and links.
package org.talend.designer.core.ui.editor.nodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.MetadataTable;
import org.talend.core.model.process.EConnectionType;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.INode;
import org.talend.core.model.process.INodeConnector;
import org.talend.designer.core.model.components.EmfComponent;
import org.talend.designer.core.model.components.NodeConnector;
import org.talend.designer.core.ui.editor.process.Process;

public class Node implements INode {

    private final IComponent component;

    private Process process;

    private String uniqueName;

    private String index;

    private int posX;

    private int posY;

    private Boolean takeSchema;

    private final List<IElementParameter> parameters;

    private final List<IMetadataTable> metadataList = new ArrayList<IMetadataTable>();

    private final List<INodeConnector> connectors = new ArrayList<INodeConnector>();

    private final List<IConnection> incomingConnections = new ArrayList<IConnection>();

    private final List<IConnection> outgoingConnections = new ArrayList<IConnection>();

    // A node made without a process gets its process (and possibly a new unique name) when it is added to one.
    public Node(IComponent component) {
        this(component, null);
    }

    public Node(IComponent component, Process process) {
        this.component = component;
        this.process = process;
        EmfComponent emf = (EmfComponent) component;
        uniqueName = process == null ? component.getName() + "_1" : process.generateUniqueNodeName(component.getName());
        for (String name : emf.getConnectorNames()) {
            connectors.add(new NodeConnector(name));
        }
        IMetadataTable table = new MetadataTable();
        table.setTableName(uniqueName);
        table.setAttachedConnector(connectors.get(0).getName());
        table.getListColumns().addAll(emf.createColumns());
        metadataList.add(table);
        parameters = emf.createParameters(this, table);
    }

    public IComponent getComponent() {
        return component;
    }

    public Process getProcess() {
        return process;
    }

    public void setProcess(Process process) {
        this.process = process;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String name) {
        for (IMetadataTable table : metadataList) {
            if (uniqueName.equals(table.getTableName())) {
                table.setTableName(name);
            }
        }
        this.uniqueName = name;
    }

    public String getElementName() {
        return uniqueName;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setLocation(Point location) {
        posX = location.x;
        posY = location.y;
    }

    public List<IConnection> getIncomingConnections() {
        return incomingConnections;
    }

    public List<IConnection> getOutgoingConnections() {
        return outgoingConnections;
    }

    // All connectors of the stand-in's components carry main rows.
    public INodeConnector getConnectorFromType(EConnectionType type) {
        // The type is ignored here and the first connector is returned, whereas the host studio's
        // Node looks for the connector of that type.
        return connectors.get(0);
    }

    public List<? extends INodeConnector> getConnectorsFromType(EConnectionType type) {
        // Every connector is returned whatever the type, whereas the host studio's Node keeps only
        // the connectors of the given type.
        return connectors;
    }

    public INodeConnector getConnectorFromName(String name) {
        for (INodeConnector connector : connectors) {
            if (connector.getName().equals(name)) {
                return connector;
            }
        }
        return null;
    }

    // Expressions naming the old row ("row1.col") now name the new one, in values and in table rows.
    @SuppressWarnings("unchecked")
    public void renameData(String oldName, String newName) {
        for (IElementParameter param : parameters) {
            if (param.getValue() instanceof String) {
                param.setValue(((String) param.getValue()).replace(oldName + ".", newName + "."));
            } else if (param.getValue() instanceof List) {
                for (Map<String, Object> row : (List<Map<String, Object>>) param.getValue()) {
                    row.replaceAll((k, v) -> v instanceof String ? ((String) v).replace(oldName + ".", newName + ".") : v);
                }
            }
        }
    }

    public List<IMetadataTable> getMetadataList() {
        return metadataList;
    }

    // The table of that connector, or the main table.
    public IMetadataTable getMetadataFromConnector(String connectorName) {
        for (IMetadataTable table : metadataList) {
            if (table.getAttachedConnector().equals(connectorName)) {
                return table;
            }
        }
        return metadataList.get(0);
    }

    public List<IElementParameter> getElementParameters() {
        return parameters;
    }

    public IElementParameter getElementParameter(String name) {
        for (IElementParameter param : parameters) {
            if (param.getName().equals(name)) {
                return param;
            }
        }
        return null;
    }

    public IElementParameter getElementParameterFromField(EParameterFieldType type) {
        for (IElementParameter param : parameters) {
            if (param.getFieldType() == type) {
                return param;
            }
        }
        return null;
    }

    public void addElementParameter(IElementParameter param) {
        parameters.add(param);
    }

    // By default a node with a schema parameter takes the schema of the rows it receives.
    public boolean isTakeSchema() {
        return takeSchema != null ? takeSchema : getElementParameterFromField(EParameterFieldType.SCHEMA_TYPE) != null;
    }

    public void setTakeSchema(boolean takeSchema) {
        this.takeSchema = takeSchema;
    }
}
