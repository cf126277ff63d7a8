// Stand-in for the host studio: adds and removes the double quotes of Java string values.
package org.talend.core.utils;

public final class TalendQuoteUtils {

    private static final String QUOTE = "\"";

    private TalendQuoteUtils() {
    }

    public static String addQuotes(String text) {
        return QUOTE + text + QUOTE;
    }

    public static String removeQuotes(String text) {
        if (text.length() > 1 && text.startsWith(QUOTE) && text.endsWith(QUOTE)) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }
}
