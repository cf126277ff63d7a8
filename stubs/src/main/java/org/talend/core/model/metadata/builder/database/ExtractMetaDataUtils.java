// Stand-in for the host studio: the metadata extraction settings.
package org.talend.core.model.metadata.builder.database;

public final class ExtractMetaDataUtils {

    private static final ExtractMetaDataUtils INSTANCE = new ExtractMetaDataUtils();

    private boolean useAllSynonyms;

    public static ExtractMetaDataUtils getInstance() {
        return INSTANCE;
    }

    public void setUseAllSynonyms(boolean useAllSynonyms) {
        this.useAllSynonyms = useAllSynonyms;
    }
}
