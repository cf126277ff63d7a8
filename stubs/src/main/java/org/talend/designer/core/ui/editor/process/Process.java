// Stand-in for the host studio: a job being designed: its nodes, links, notes and context groups.
package org.talend.designer.core.ui.editor.process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.EList;
import org.talend.core.model.context.ContextUtils;
import org.talend.core.model.context.JobContextManager;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.MetadataColumn;
import org.talend.core.model.process.EParameterFieldType;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IContext;
import org.talend.core.model.process.IContextManager;
import org.talend.core.model.process.IContextParameter;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.properties.Property;
import org.talend.designer.core.model.components.ComponentRegistry;
import org.talend.designer.core.model.components.ElementParameter;
import org.talend.designer.core.model.utils.emf.talendfile.ColumnType;
import org.talend.designer.core.model.utils.emf.talendfile.ConnectionType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementValueType;
import org.talend.designer.core.model.utils.emf.talendfile.MetadataType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.NoteType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.model.utils.emf.talendfile.TalendFileFactory;
import org.talend.designer.core.ui.editor.nodecontainer.NodeContainer;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.notes.Note;

public class Process {

    private static final TalendFileFactory FACTORY = TalendFileFactory.eINSTANCE;

    private final Property property;

    private final IContextManager contextManager = new JobContextManager();

    private final List<Node> nodes = new ArrayList<Node>();

    private final List<Note> notes = new ArrayList<Note>();

    private final Set<String> uniqueNames = new HashSet<String>();

    public Process(Property property) {
        this.property = property;
    }

    public Property getProperty() {
        return property;
    }

    public IContextManager getContextManager() {
        return contextManager;
    }

    public List<Node> getGraphicalNodes() {
        return nodes;
    }

    // The stand-in reports no design problems.
    public void checkProcess() {
    }

    public String generateUniqueNodeName(String baseName) {
        int i = 1;
        while (!uniqueNames.add(baseName + "_" + i)) {
            i++;
        }
        return baseName + "_" + i;
    }

    public void addNodeContainer(NodeContainer container) {
        Node node = container.getNode();
        if (node.getProcess() != this && !uniqueNames.add(node.getUniqueName())) {
            node.setUniqueName(generateUniqueNodeName(node.getComponent().getName()));
        }
        node.setProcess(this);
        nodes.add(node);
    }

    public void removeNode(Node node) {
        nodes.remove(node);
        uniqueNames.remove(node.getUniqueName());
    }

    public void addNote(Note note) {
        notes.add(note);
    }

    // The job file model of the job as it stands.
    public ProcessType saveXmlFile() {
        ProcessType process = FACTORY.createProcessType();
        for (IContext context : contextManager.getListContext()) {
            ContextType contextType = FACTORY.createContextType();
            contextType.setName(context.getName());
            for (IContextParameter param : context.getContextParameterList()) {
                ContextParameterType paramType = FACTORY.createContextParameterType();
                paramType.setName(param.getName());
                paramType.setValue(param.getValue());
                contextType.getContextParameter().add(paramType);
            }
            process.getContext().add(contextType);
        }
        process.setDefaultContext(contextManager.getDefaultContext().getName());
        for (Node node : nodes) {
            process.getNode().add(saveNode(node));
            for (IConnection connection : node.getOutgoingConnections()) {
                ConnectionType connectionType = FACTORY.createConnectionType();
                connectionType.setSource(node.getUniqueName());
                connectionType.setTarget(((Node) connection.getTarget()).getUniqueName());
                connectionType.setLabel(connection.getName());
                connectionType.setConnectorName(
                        ((org.talend.designer.core.ui.editor.connections.Connection) connection).getConnectorName());
                process.getConnection().add(connectionType);
            }
        }
        for (Note note : notes) {
            NoteType noteType = FACTORY.createNoteType();
            noteType.setText(note.getText());
            noteType.setPosX(note.getLocation().x);
            noteType.setPosY(note.getLocation().y);
            process.getNote().add(noteType);
        }
        return process;
    }

    // Loads the job file model saved by saveXmlFile: its contexts, nodes, links and notes.
    @SuppressWarnings("unchecked")
    public void loadXmlFile(ProcessType process) {
        for (ContextType contextType : process.getContext()) {
            contextManager.getListContext().remove(contextManager.getContext(contextType.getName()));
            contextManager.getListContext().add(ContextUtils.convert2IContext(contextType));
        }
        if (process.getDefaultContext() != null) {
            contextManager.setDefaultContext(contextManager.getContext(process.getDefaultContext()));
        }
        Map<String, Node> loaded = new HashMap<String, Node>();
        for (NodeType nodeType : (List<NodeType>) process.getNode()) {
            Node node = new Node(ComponentRegistry.INSTANCE.get(nodeType.getComponentName()), this);
            node.setLocation(new Point(nodeType.getPosX(), nodeType.getPosY()));
            for (ElementParameterType paramType : (List<ElementParameterType>) nodeType.getElementParameter()) {
                loadParameter(node, paramType);
            }
            for (MetadataType metadata : (List<MetadataType>) nodeType.getMetadata()) {
                IMetadataTable table = node.getMetadataFromConnector(metadata.getConnector());
                table.getListColumns().clear();
                for (ColumnType columnType : (List<ColumnType>) metadata.getColumn()) {
                    IMetadataColumn column = new MetadataColumn();
                    column.setLabel(columnType.getName());
                    column.setTalendType(columnType.getType());
                    column.setNullable(columnType.isNullable());
                    column.setLength(columnType.getLength());
                    column.setPrecision(columnType.getPrecision());
                    column.setPattern(columnType.getPattern());
                    column.setOriginalDbColumnName(columnType.getOriginalDbColumnName());
                    table.getListColumns().add(column);
                }
            }
            addNodeContainer(new NodeContainer(node));
            loaded.put(node.getUniqueName(), node);
        }
        for (ConnectionType link : (List<ConnectionType>) process.getConnection()) {
            new org.talend.designer.core.ui.editor.connections.Connection(loaded.get(link.getSource()),
                    loaded.get(link.getTarget()), link.getConnectorName(), link.getLabel());
        }
        for (NoteType noteType : (List<NoteType>) process.getNote()) {
            Note note = new Note();
            note.setText(noteType.getText());
            note.setLocation(new Point(noteType.getPosX(), noteType.getPosY()));
            notes.add(note);
        }
    }

    // A parameter "name" or a child "name:child"; a parameter the component lacks is added.
    private void loadParameter(Node node, ElementParameterType paramType) {
        String[] names = paramType.getName().split(":");
        String value = paramType.getValue();
        IElementParameter param = node.getElementParameter(names[0]);
        if (names[0].equals("UNIQUE_NAME")) {
            uniqueNames.remove(node.getUniqueName());
            uniqueNames.add(value);
            node.setUniqueName(value);
            return;
        }
        if (param == null) {
            ElementParameter added = new ElementParameter(node);
            added.setName(names[0]);
            added.setFieldType(EParameterFieldType.valueOf(paramType.getField()));
            node.addElementParameter(added);
            param = added;
        }
        param = names.length > 1 ? param.getChildParameters().get(names[1]) : param;
        switch (param.getFieldType()) {
        case SCHEMA_TYPE:
            break;
        case CHECK:
            param.setValue(Boolean.valueOf(value));
            break;
        case TABLE:
            // a cell whose column the current row already has starts the next row
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (ElementValueType cell : (List<ElementValueType>) paramType.getElementValue()) {
                if (rows.isEmpty() || rows.get(rows.size() - 1).containsKey(cell.getElementRef())) {
                    rows.add(new LinkedHashMap<String, Object>());
                }
                rows.get(rows.size() - 1).put(cell.getElementRef(), cell.getValue());
            }
            param.setValue(rows);
            break;
        default:
            param.setValue(value);
        }
    }

    @SuppressWarnings("unchecked")
    private static NodeType saveNode(Node node) {
        NodeType nodeType = FACTORY.createNodeType();
        nodeType.setComponentName(node.getComponent().getName());
        nodeType.setPosX(node.getPosX());
        nodeType.setPosY(node.getPosY());
        EList<ElementParameterType> params = nodeType.getElementParameter();
        params.add(parameter("UNIQUE_NAME", "TEXT", node.getUniqueName()));
        for (IElementParameter param : node.getElementParameters()) {
            Object value = param.getValue();
            ElementParameterType paramType = parameter(param.getName(), param.getFieldType().getName(),
                    value == null || value instanceof List || value instanceof IMetadataTable ? null : value.toString());
            if (value instanceof List) {
                for (Object row : (List<?>) value) {
                    for (Map.Entry<?, ?> cell : ((Map<?, ?>) row).entrySet()) {
                        ElementValueType valueType = FACTORY.createElementValueType();
                        valueType.setElementRef(String.valueOf(cell.getKey()));
                        valueType.setValue(String.valueOf(cell.getValue()));
                        paramType.getElementValue().add(valueType);
                    }
                }
            }
            params.add(paramType);
            for (IElementParameter child : param.getChildParameters().values()) {
                params.add(parameter(param.getName() + ":" + child.getName(), child.getFieldType().getName(),
                        child.getValue() == null ? null : child.getValue().toString()));
            }
        }
        for (IMetadataTable table : node.getMetadataList()) {
            MetadataType metadata = FACTORY.createMetadataType();
            metadata.setName(table.getTableName());
            metadata.setConnector(table.getAttachedConnector());
            for (IMetadataColumn column : table.getListColumns()) {
                ColumnType columnType = FACTORY.createColumnType();
                columnType.setName(column.getLabel());
                columnType.setType(column.getTalendType());
                columnType.setNullable(column.isNullable());
                columnType.setLength(column.getLength() == null ? 0 : column.getLength());
                columnType.setPrecision(column.getPrecision() == null ? 0 : column.getPrecision());
                columnType.setPattern(column.getPattern());
                columnType.setOriginalDbColumnName(column.getOriginalDbColumnName());
                metadata.getColumn().add(columnType);
            }
            nodeType.getMetadata().add(metadata);
        }
        return nodeType;
    }

    private static ElementParameterType parameter(String name, String field, String value) {
        ElementParameterType param = FACTORY.createElementParameterType();
        param.setName(name);
        param.setField(field);
        param.setValue(value);
        return param;
    }
}
