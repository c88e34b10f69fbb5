package com.ai.appframe2.web;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.util.charset.CharsetFactory;

import java.io.BufferedReader;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * Helpers of the web side: the XML replies, the request body and the sets built in code per session.
 */
public class HttpUtil {
    /** The cache of the sets built in code (AutoSet), keyed by session id and set name. */
    private static final String AUTOSET_CACHE = "AUTOSET";

    private HttpUtil() {
    }

    /** The content type of an XML reply, in the configured charset. */
    public static String getXmlContentType() {
        return "text/xml; charset=" + CharsetFactory.getDefaultCharset();
    }

    /** The XML declaration of a reply, naming the configured charset. */
    public static String getXmlDeclare() {
        return "<?xml version=\"1.0\" encoding=\"" + CharsetFactory.getDefaultCharset() + "\"?>";
    }

    /** The whole body of a request as text; "" when it has none. */
    public static String getStringFromBufferedReader(HttpServletRequest request) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = request.getReader();
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        return sb.toString();
    }

    /** The set built in code under this name for this session; null when there is none. */
    public static FieldTypeSetDB getAutoSetFromCache(String sessionId, String setName) {
        return (FieldTypeSetDB) SessionManager.getCacheManager().get(AUTOSET_CACHE, sessionId + "_" + setName);
    }
}
