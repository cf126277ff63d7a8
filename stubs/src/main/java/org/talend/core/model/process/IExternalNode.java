// Stand-in for the host studio: a node whose component keeps its own data (such as tMap).
package org.talend.core.model.process;

import java.util.List;

import org.talend.core.model.metadata.IMetadataTable;

public interface IExternalNode extends INode {

    void initialize();

    IExternalData getExternalEmfData();

    void buildExternalData(IExternalData data);

    void setMetadataList(List<IMetadataTable> metadataList);

    IODataComponentContainer getIODataComponents();

    List<? extends IConnection> getOutgoingConnections();

    IExternalData getExternalData();
}
