// Stand-in for the host studio: looks up plug-in messages in a bundle, with MessageFormat arguments.
package org.talend.commons.i18n;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesCore {

    public static String getString(String key, String pluginId, ResourceBundle resourceBundle) {
        try {
            return resourceBundle.getString(key);
        } catch (MissingResourceException e) {
            return "!" + key + "!";
        }
    }

    public static String getString(String key, String pluginId, ResourceBundle resourceBundle, Object[] args) {
        return MessageFormat.format(getString(key, pluginId, resourceBundle), args);
    }
}
