// Stand-in for the host studio: a database kind of the type mappings.
package org.talend.core.model.metadata;

public class Dbms {

    private final String id;

    Dbms(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
