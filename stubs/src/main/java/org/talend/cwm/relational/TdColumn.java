// Stand-in for the host studio: the TdColumn model object (EMF).
package org.talend.cwm.relational;

import org.talend.commons.emf.HostModel;
import org.talend.core.model.metadata.builder.connection.MetadataColumn;

public interface TdColumn extends MetadataColumn {

    class Impl extends HostModel.HostObject implements TdColumn {
    }
}
