// Stand-in for the host studio: a connector of a node, counting the links it receives.
package org.talend.designer.core.model.components;

import org.talend.core.model.process.INodeConnector;

public class NodeConnector implements INodeConnector {

    private final String name;

    private int curLinkNbInput;

    public NodeConnector(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // The stand-in's connectors take any number of outgoing links.
    public int getMaxLinkOutput() {
        return -1;
    }

    public int getCurLinkNbInput() {
        return curLinkNbInput;
    }

    public void setCurLinkNbInput(int nb) {
        this.curLinkNbInput = nb;
    }
}
