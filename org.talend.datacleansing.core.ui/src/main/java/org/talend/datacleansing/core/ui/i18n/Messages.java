package org.talend.datacleansing.core.ui.i18n;

import java.util.ResourceBundle;

import org.talend.commons.i18n.MessagesCore;

public class Messages extends MessagesCore {

    // The bundle sits in this package, so its name does not clash with the core plug-in's "messages" bundle.
    private static ResourceBundle resourceBundle = ResourceBundle
            .getBundle("org.talend.datacleansing.core.ui.i18n.messages"); //$NON-NLS-1$

    public static String getString(String key) {
        return getString(key, "org.talend.datacleansing.core.ui", resourceBundle); //$NON-NLS-1$
    }

    public static String getString(final String key, final Object... arguments) {
        return getString(key, "org.talend.datacleansing.core.ui", resourceBundle, arguments); //$NON-NLS-1$
    }
}
