// Stand-in for the host studio: the Java types of job columns.
package org.talend.core.model.metadata.types;

public final class JavaTypesManager {

    public static final JavaType STRING = new JavaType("id_String");

    public static final JavaType BOOLEAN = new JavaType("id_Boolean");

    public static final JavaType DATE = new JavaType("id_Date");

    private JavaTypesManager() {
    }
}
