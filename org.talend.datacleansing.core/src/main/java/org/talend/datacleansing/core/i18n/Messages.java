package org.talend.datacleansing.core.i18n;

import java.util.ResourceBundle;

import org.talend.commons.i18n.MessagesCore;

public class Messages extends MessagesCore {

    /**
     * Loaded once when the class initializes. If no "messages" bundle can be found, getBundle
     * throws, and class initialization fails.
     */
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("messages"); //$NON-NLS-1$

    /**
     * 
     * Gets the string resource for the given key.
     * 
     * @param key the key to be looked up
     * 
     * @return the string resource
     */
    public static String getString(String key) {
        // Passes the plugin id "org.talend.datacleansing.core" together with this class's bundle
        // to the shared lookup.
        return getString(key, "org.talend.datacleansing.core", resourceBundle); //$NON-NLS-1$
    }

    /**
     * 
     * Bind the given message's substitution locations with the given string values.
     * 
     * @param key the key to be looked up
     * 
     * @return the string resource
     */
    public static String getString(final String key, final Object... arguments) {
        // Same lookup as the single-key form, with the arguments forwarded for substitution.
        return getString(key, "org.talend.datacleansing.core", resourceBundle, arguments); //$NON-NLS-1$
    }
}
