// Stand-in for the host studio: a tMap opened on its node: a table for each link in and out, and its data, the entries
// of its output table, which the stand-in keeps as the rows of the node's hidden MAPPING parameter.
package org.talend.designer.mapper;

import java.util.List;
import java.util.Map;

import org.talend.core.model.components.IComponent;
import org.talend.core.model.components.IODataComponent;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.IExternalData;
import org.talend.core.model.process.IExternalNode;
import org.talend.core.model.process.IODataComponentContainer;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.mapper.external.data.ExternalMapperData;
import org.talend.designer.mapper.external.data.ExternalMapperTable;
import org.talend.designer.mapper.external.data.ExternalMapperTableEntry;

public class MapperComponent implements IExternalNode {

    private final Node node;

    private final IODataComponentContainer io = new IODataComponentContainer();

    private IExternalData data;

    public MapperComponent(Node node) {
        this.node = node;
        for (IConnection link : node.getIncomingConnections()) {
            io.getInputs().add(component(link));
        }
        for (IConnection link : node.getOutgoingConnections()) {
            io.getOuputs().add(component(link));
        }
        data = getExternalEmfData();
    }

    private static IODataComponent component(IConnection link) {
        IODataComponent component = new IODataComponent();
        component.setTable(link.getMetadataTable().clone());
        return component;
    }

    // The stand-in has no mapper window to prepare.
    public void initialize() {
    }

    @SuppressWarnings("unchecked")
    public IExternalData getExternalEmfData() {
        ExternalMapperData mapperData = new ExternalMapperData();
        ExternalMapperTable table = new ExternalMapperTable();
        for (Map<String, Object> row : (List<Map<String, Object>>) getElementParameter("MAPPING").getValue()) {
            ExternalMapperTableEntry entry = new ExternalMapperTableEntry();
            entry.setName((String) row.get("NAME"));
            entry.setExpression((String) row.get("EXPRESSION"));
            table.getMetadataTableEntries().add(entry);
        }
        mapperData.getOutputTables().add(table);
        return mapperData;
    }

    public void buildExternalData(IExternalData externalData) {
        this.data = externalData;
    }

    public IExternalData getExternalData() {
        return data;
    }

    // The stand-in's mapper works on the node's own tables.
    public void setMetadataList(List<IMetadataTable> metadataList) {
    }

    public IODataComponentContainer getIODataComponents() {
        return io;
    }

    public List<? extends IConnection> getOutgoingConnections() {
        return node.getOutgoingConnections();
    }

    public List<? extends IConnection> getIncomingConnections() {
        return node.getIncomingConnections();
    }

    public IComponent getComponent() {
        return node.getComponent();
    }

    public int getPosX() {
        return node.getPosX();
    }

    public int getPosY() {
        return node.getPosY();
    }

    public IElementParameter getElementParameter(String name) {
        return node.getElementParameter(name);
    }

    public String getElementName() {
        return node.getElementName();
    }
}
