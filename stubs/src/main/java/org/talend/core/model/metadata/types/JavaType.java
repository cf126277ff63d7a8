// Stand-in for the host studio: a Java type of job columns, named by its id.
package org.talend.core.model.metadata.types;

public class JavaType {

    private final String id;

    JavaType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
