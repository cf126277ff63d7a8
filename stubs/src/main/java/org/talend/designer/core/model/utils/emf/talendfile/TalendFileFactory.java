// Stand-in for the host studio: creates job file model objects.
package org.talend.designer.core.model.utils.emf.talendfile;

import org.talend.commons.emf.HostModel;

/**
 * Here the factory is a plain class whose instance is built directly, whereas EMF-generated
 * factories are interfaces whose eINSTANCE comes from the implementation's init().
 */
public class TalendFileFactory {

    public static final TalendFileFactory eINSTANCE = new TalendFileFactory();

    public ProcessType createProcessType() {
        return HostModel.create(ProcessType.class);
    }

    public ParametersType createParametersType() {
        return HostModel.create(ParametersType.class);
    }

    public NodeType createNodeType() {
        return HostModel.create(NodeType.class);
    }

    public ElementParameterType createElementParameterType() {
        return HostModel.create(ElementParameterType.class);
    }

    public ElementValueType createElementValueType() {
        return HostModel.create(ElementValueType.class);
    }

    public MetadataType createMetadataType() {
        return HostModel.create(MetadataType.class);
    }

    public ColumnType createColumnType() {
        return HostModel.create(ColumnType.class);
    }

    public ContextType createContextType() {
        return HostModel.create(ContextType.class);
    }

    public ContextParameterType createContextParameterType() {
        return HostModel.create(ContextParameterType.class);
    }

    public ConnectionType createConnectionType() {
        return HostModel.create(ConnectionType.class);
    }

    public NoteType createNoteType() {
        return HostModel.create(NoteType.class);
    }
}
