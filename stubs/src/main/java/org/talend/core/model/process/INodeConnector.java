// Stand-in for the host studio: a named connector of a node with its link counters.
package org.talend.core.model.process;

public interface INodeConnector {

    String getName();

    int getMaxLinkOutput();

    int getCurLinkNbInput();

    void setCurLinkNbInput(int nb);
}
