// Stand-in for the host studio: the input and output tables of an external component.
package org.talend.core.model.process;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.components.IODataComponent;

public class IODataComponentContainer {

    private final List<IODataComponent> inputs = new ArrayList<IODataComponent>();

    private final List<IODataComponent> outputs = new ArrayList<IODataComponent>();

    public List<IODataComponent> getInputs() {
        return inputs;
    }

    public List<IODataComponent> getOuputs() {
        return outputs;
    }
}
