// Stand-in for the host studio: jobs are generated in Java.
package org.talend.core.language;

public final class LanguageManager {

    private LanguageManager() {
    }

    public static ECodeLanguage getCurrentLanguage() {
        return ECodeLanguage.JAVA;
    }
}
