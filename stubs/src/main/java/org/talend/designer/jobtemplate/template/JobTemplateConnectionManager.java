// Stand-in for the host studio: the connections of a job template, in order.
package org.talend.designer.jobtemplate.template;

import java.util.ArrayList;
import java.util.List;

public class JobTemplateConnectionManager {

    private final List<ComponentConnection> connections = new ArrayList<ComponentConnection>();

    public List<ComponentConnection> getConnections() {
        return connections;
    }

    public static class ComponentConnection {

        private final String fromId;

        private final String toId;

        private String connectionType;

        public ComponentConnection(String fromId, String toId, String connectionType) {
            this.fromId = fromId;
            this.toId = toId;
            this.connectionType = connectionType;
        }

        public String getFromId() {
            return fromId;
        }

        public String getToId() {
            return toId;
        }

        public String getConnectionType() {
            return connectionType;
        }

        public void setConnectionType(String connectionType) {
            this.connectionType = connectionType;
        }
    }
}
