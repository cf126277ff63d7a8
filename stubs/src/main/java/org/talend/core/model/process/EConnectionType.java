// Stand-in for the host studio: the kinds of links between job nodes.
package org.talend.core.model.process;

public enum EConnectionType {
    FLOW_MAIN("FLOW");

    private final String name;

    EConnectionType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
