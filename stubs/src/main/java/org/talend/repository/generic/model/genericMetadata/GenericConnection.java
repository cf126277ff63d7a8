// Stand-in for the host studio: the GenericConnection model object (EMF).
package org.talend.repository.generic.model.genericMetadata;

import org.talend.commons.emf.HostModel;
import org.talend.core.model.metadata.builder.connection.Connection;

public interface GenericConnection extends Connection {

    class Impl extends HostModel.HostObject implements GenericConnection {
    }
}
