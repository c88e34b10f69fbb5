package com.ai.appframe2.util.locale;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import com.ai.appframe2.common.SessionManager;

/**
 * The messages of appframe2, read from the bundle "appframe" on the classpath in the locale of the current
 * thread, and the texts of named resources (the i18nRes of tags, .ds and .set files), each read through an
 * ICustomLocaleResource over the bundle of that name. A key that is not found comes back as itself.
 */
public class AppframeLocaleFactory {
    public static final String BUNDLE_NAME = "appframe";

    /** Whether a user's preferred language is the locale of the requests. */
    private static final boolean PREF_LANGUAGE = true;

    private static final Map RESOURCES = new ConcurrentHashMap();

    /** Reads the texts of one bundle on the classpath. */
    private static class BundleLocaleResource implements ICustomLocaleResource {
        private final String name;

        BundleLocaleResource(String name) {
            this.name = name;
        }

        public String getResourceName() {
            return name;
        }

        public String getResource(Locale locale, String sKey, Object[] params) {
            String msg;
            try {
                msg = ResourceBundle.getBundle(name, locale).getString(sKey);
            } catch (MissingResourceException ex) {
                return sKey;
            }
            if (params == null || params.length == 0) {
                return msg;
            }
            return new MessageFormat(msg, locale).format(params);
        }

        public String getResource(Locale locale, String sKey) {
            return getResource(locale, sKey, null);
        }
    }

    /** The locale of the current thread: the one set for the request or service call, else the default. */
    public static Locale getCurrentLocale() {
        Locale locale = SessionManager.getLocale();
        return locale == null ? Locale.getDefault() : locale;
    }

    private static ICustomLocaleResource getLocaleResource(String resName) {
        ICustomLocaleResource res = (ICustomLocaleResource) RESOURCES.get(resName);
        if (res == null) {
            res = new BundleLocaleResource(resName);
            RESOURCES.put(resName, res);
        }
        return res;
    }

    public static String getResource(String key) {
        return getResource(key, (Object[]) null);
    }

    public static String getResource(String key, Object[] params) {
        return getResource(BUNDLE_NAME, key, params);
    }

    public static String getResource(String resName, String key) {
        return getResource(resName, key, null);
    }

    public static String getResource(String resName, String key, Object[] params) {
        return getLocaleResource(resName).getResource(getCurrentLocale(), key, params);
    }

    /** The locale of a language setting such as "zh_CN". */
    public static Locale getLocale(String prefLanguage) {
        String[] parts = prefLanguage.trim().split("[_-]");
        if (parts.length == 1) {
            return new Locale(parts[0]);
        } else if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }

    public static boolean getPrefLanguage() {
        return PREF_LANGUAGE;
    }
}
