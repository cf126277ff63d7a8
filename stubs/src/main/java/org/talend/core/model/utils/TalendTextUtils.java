// Stand-in for the host studio: adds and strips the double quotes of Java string literals.
package org.talend.core.model.utils;

import org.talend.core.utils.TalendQuoteUtils;

public final class TalendTextUtils {

    private TalendTextUtils() {
    }

    public static String addQuotes(String text) {
        return TalendQuoteUtils.addQuotes(text);
    }

    public static String removeQuotes(String text) {
        return TalendQuoteUtils.removeQuotes(text);
    }
}
