// Stand-in for the host studio: a link between two job nodes.
package org.talend.core.model.process;

import org.talend.core.model.metadata.IMetadataTable;

public interface IConnection {

    String getName();

    INode getSource();

    INode getTarget();

    INodeConnector getTargetNodeConnector();

    IMetadataTable getMetadataTable();

    void reconnect(INode newSource, INode newTarget, EConnectionType lineStyle);
}
