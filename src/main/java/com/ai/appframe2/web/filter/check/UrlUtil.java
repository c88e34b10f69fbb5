package com.ai.appframe2.web.filter.check;

import org.apache.commons.lang.StringUtils;

/**
 * Reads the action of a context-relative URL with its query: /business/&lt;action class&gt;?action=&lt;method&gt;&amp;...
 */
public class UrlUtil {
    private static final String BUSINESS = "/business/";

    private UrlUtil() {
    }

    /** The action class of the URL; null when the URL is not under /business/. */
    public static String getActionNameFromUrl(String url) {
        if (url == null || !url.startsWith(BUSINESS)) {
            return null;
        }
        return StringUtils.substringBefore(url.substring(BUSINESS.length()), "?");
    }

    /** The value of the query parameter action; null when there is none. */
    public static String getActionMethod(String url) {
        String[] params = StringUtils.split(StringUtils.substringAfter(StringUtils.defaultString(url), "?"), "&");
        for (int i = 0; i < params.length; i++) {
            if (params[i].startsWith("action=")) {
                return params[i].substring("action=".length());
            }
        }
        return null;
    }
}
