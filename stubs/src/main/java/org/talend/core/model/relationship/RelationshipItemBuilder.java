// Stand-in for the host studio: the stand-in repository keeps no index of item relations, so nothing is recorded.
package org.talend.core.model.relationship;

import org.talend.core.model.properties.Item;

public final class RelationshipItemBuilder {

    private static final RelationshipItemBuilder INSTANCE = new RelationshipItemBuilder();

    public static RelationshipItemBuilder getInstance() {
        return INSTANCE;
    }

    public void addOrUpdateItem(Item item) {
    }
}
