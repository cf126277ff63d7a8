// Stand-in for the host studio: a link from a connector of one node to another node, carrying the source's schema.
package org.talend.designer.core.ui.editor.connections;

import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.EConnectionType;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.INode;
import org.talend.core.model.process.INodeConnector;
import org.talend.designer.core.ui.editor.nodes.Node;

public class Connection implements IConnection {

    private final String name;

    private final String connectorName;

    private Node source;

    private Node target;

    public Connection(Node source, Node target, String connectorName, String name) {
        this.name = name;
        this.connectorName = connectorName;
        reconnect(source, target, EConnectionType.FLOW_MAIN);
    }

    public String getName() {
        return name;
    }

    public String getConnectorName() {
        return connectorName;
    }

    public Node getSource() {
        return source;
    }

    public Node getTarget() {
        return target;
    }

    public INodeConnector getTargetNodeConnector() {
        return target.getConnectorFromType(EConnectionType.FLOW_MAIN);
    }

    // The source's current table for the connector, so later schema changes of the source show here.
    public IMetadataTable getMetadataTable() {
        return source.getMetadataFromConnector(connectorName);
    }

    // Moves the link to new ends; link counters are left as they are.
    public void reconnect(INode newSource, INode newTarget, EConnectionType lineStyle) {
        if (newSource != source) {
            if (source != null) {
                source.getOutgoingConnections().remove(this);
            }
            source = (Node) newSource;
            source.getOutgoingConnections().add(this);
        }
        if (newTarget != target) {
            if (target != null) {
                target.getIncomingConnections().remove(this);
            }
            target = (Node) newTarget;
            target.getIncomingConnections().add(this);
        }
    }

    public void disconnect() {
        source.getOutgoingConnections().remove(this);
        target.getIncomingConnections().remove(this);
    }
}
