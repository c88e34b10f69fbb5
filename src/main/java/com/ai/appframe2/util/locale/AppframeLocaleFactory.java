package com.ai.appframe2.util.locale;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of appframe2, read from the bundle "appframe" on the classpath.
 * A key that is not in the bundle comes back as itself.
 */
public class AppframeLocaleFactory {
    public static final String BUNDLE_NAME = "appframe";

    public static String getResource(String key) {
        return getResource(key, null);
    }

    public static String getResource(String key, Object[] params) {
        String msg;
        try {
            msg = ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault()).getString(key);
        } catch (MissingResourceException ex) {
            return key;
        }
        if (params == null || params.length == 0) {
            return msg;
        }
        return new MessageFormat(msg).format(params);
    }
}
