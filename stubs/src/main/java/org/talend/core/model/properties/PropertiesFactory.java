// Stand-in for the host studio: creates repository item model objects.
package org.talend.core.model.properties;

import org.talend.commons.emf.HostModel;

public class PropertiesFactory {

    public static final PropertiesFactory eINSTANCE = new PropertiesFactory();

    public Property createProperty() {
        return HostModel.create(Property.class);
    }

    public ProcessItem createProcessItem() {
        return HostModel.create(ProcessItem.class);
    }

    public ItemState createItemState() {
        return HostModel.create(ItemState.class);
    }

    public ConnectionItem createConnectionItem() {
        return HostModel.create(ConnectionItem.class);
    }

    public ContextItem createContextItem() {
        return HostModel.create(ContextItem.class);
    }
}
