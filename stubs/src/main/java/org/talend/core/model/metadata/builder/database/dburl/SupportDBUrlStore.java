// Stand-in for the host studio: finds a supported database type by its key.
package org.talend.core.model.metadata.builder.database.dburl;

public final class SupportDBUrlStore {

    private static final SupportDBUrlStore INSTANCE = new SupportDBUrlStore();

    public static SupportDBUrlStore getInstance() {
        return INSTANCE;
    }

    public SupportDBUrlType findDBTypeByName(String dbTypeName) {
        for (SupportDBUrlType type : SupportDBUrlType.values()) {
            if (type.getDBKey().equalsIgnoreCase(dbTypeName)) {
                return type;
            }
        }
        return null;
    }
}
