// Stand-in for the host studio: tells Java keywords apart.
package org.talend.core.utils;

import javax.lang.model.SourceVersion;

public final class KeywordsValidator {

    private KeywordsValidator() {
    }

    public static boolean isKeyword(String word) {
        return SourceVersion.isKeyword(word);
    }
}
