// Stand-in for the host studio: adds and strips the double quotes of Java string literals.
package org.talend.core.utils;

public final class TalendQuoteUtils {

    private TalendQuoteUtils() {
    }

    public static String addQuotes(String text) {
        return "\"" + text + "\"";
    }

    public static String addQuotesIfNotExist(String text) {
        return text.startsWith("\"") && text.endsWith("\"") && text.length() > 1 ? text : addQuotes(text);
    }

    public static String removeQuotes(String text) {
        return text.length() > 1 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1)
                : text;
    }
}
