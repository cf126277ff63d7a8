// Stand-in for the host studio: the type mappings of each database product.
package org.talend.core.model.metadata;

import java.util.Locale;

public final class MetadataTalendType {

    private MetadataTalendType() {
    }

    public static Dbms getDefaultDbmsFromProduct(String product) {
        return product == null ? null : new Dbms(product.toLowerCase(Locale.ROOT) + "_id");
    }

    public static MappingTypeRetriever getMappingTypeRetriever(String dbmsId) {
        return new MappingTypeRetriever();
    }
}
