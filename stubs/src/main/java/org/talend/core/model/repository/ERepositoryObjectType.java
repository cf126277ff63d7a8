// Stand-in for the host studio: the kinds of repository items, each kept in its folder of the project.
package org.talend.core.model.repository;

import org.talend.core.model.metadata.builder.connection.DelimitedFileConnection;
import org.talend.core.model.properties.ConnectionItem;
import org.talend.core.model.properties.ContextItem;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.ProcessItem;

/**
 * getItemType recognizes only process, context and connection items, sorting connections into
 * delimited file or other, and gives null for any other item, while the studio's own type covers
 * many more item kinds.
 */
public final class ERepositoryObjectType {

    public static final ERepositoryObjectType PROCESS = new ERepositoryObjectType("process");

    public static final ERepositoryObjectType PROCESS_MR = new ERepositoryObjectType("process_mr");

    public static final ERepositoryObjectType PROCESS_STORM = new ERepositoryObjectType("process_storm");

    public static final ERepositoryObjectType CONTEXT = new ERepositoryObjectType("context");

    public static final ERepositoryObjectType METADATA = new ERepositoryObjectType("metadata");

    public static final ERepositoryObjectType METADATA_CONNECTIONS = new ERepositoryObjectType("metadata/connections");

    public static final ERepositoryObjectType METADATA_CON_TABLE = METADATA_CONNECTIONS;

    public static final ERepositoryObjectType METADATA_FILE_DELIMITED = new ERepositoryObjectType("metadata/fileDelimited");

    private final String folder;

    private ERepositoryObjectType(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }

    public static ERepositoryObjectType getItemType(Item item) {
        if (item instanceof ProcessItem) {
            return PROCESS;
        }
        if (item instanceof ContextItem) {
            return CONTEXT;
        }
        if (item instanceof ConnectionItem) {
            return ((ConnectionItem) item).getConnection() instanceof DelimitedFileConnection ? METADATA_FILE_DELIMITED
                    : METADATA_CONNECTIONS;
        }
        return null;
    }
}
