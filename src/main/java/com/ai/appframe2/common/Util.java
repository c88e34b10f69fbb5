package com.ai.appframe2.common;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers of appframe2.
 */
public class Util {
    /** The most rows a grid exports to Excel. */
    public static final int MAX_LINE_EXCEL_EXPORT = 65535;

    private static final Pattern ORDER_BY = Pattern.compile("(?i)(^|\\s)order\\s+by\\s");

    private static String localIP = null;

    /** Escapes a value written into an XML text or attribute; "" for null. */
    public static String checkAndTransStr(String str) {
        if (str == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String checkAndTransStr(Object obj) {
        return checkAndTransStr(obj == null ? null : obj.toString());
    }

    /** Escapes a value written into HTML text or an attribute; "" for null. */
    public static String checkAndTransStrForHTML(String str) {
        return checkAndTransStr(str).replaceAll("&apos;", "&#39;");
    }

    /** A resource on the classpath, by the context class loader or else the loader of the class; null if absent. */
    public static URL getResource(Class cls, String name) {
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader == null ? null : loader.getResource(name);
        if (url == null && cls != null && cls.getClassLoader() != null) {
            url = cls.getClassLoader().getResource(name);
        }
        return url;
    }

    public static InputStream getResourceAsStream(Class cls, String name) {
        try {
            URL url = getResource(cls, name);
            return url == null ? null : url.openStream();
        } catch (Exception ex) {
            return null;
        }
    }

    /** Whether the first len bytes are well-formed UTF-8. */
    public static boolean isValidUtf8(byte[] b, int len) {
        int i = 0;
        while (i < len) {
            int c = b[i] & 0xFF;
            int more;
            if (c < 0x80) {
                more = 0;
            } else if (c >= 0xC2 && c <= 0xDF) {
                more = 1;
            } else if (c >= 0xE0 && c <= 0xEF) {
                more = 2;
            } else if (c >= 0xF0 && c <= 0xF4) {
                more = 3;
            } else {
                return false;
            }
            if (i + more >= len) {
                return false;
            }
            for (int j = 1; j <= more; j++) {
                if ((b[i + j] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += more + 1;
        }
        return true;
    }

    /**
     * Joins two where conditions with AND; an "order by" that either ends with stays at the end
     * (the second one's when both have one).
     */
    public static String unionWhereSql(String a, String b) {
        String[] first = splitOrderBy(a);
        String[] second = splitOrderBy(b);
        String order = second[1].length() > 0 ? second[1] : first[1];
        String cond;
        if (first[0].length() == 0) {
            cond = second[0];
        } else if (second[0].length() == 0) {
            cond = first[0];
        } else {
            cond = "(" + first[0] + ") and (" + second[0] + ")";
        }
        return cond + order;
    }

    /** A condition and its " order by ..." ("" when it has none). */
    private static String[] splitOrderBy(String sql) {
        sql = sql == null ? "" : sql.trim();
        Matcher m = ORDER_BY.matcher(sql);
        if (m.find()) {
            return new String[] {sql.substring(0, m.start()).trim(), " " + sql.substring(m.start()).trim()};
        }
        return new String[] {sql, ""};
    }

    /** The current time of the database (a java.sql.Timestamp). */
    public static java.sql.Timestamp getSysDate() {
        return new java.sql.Timestamp(com.ai.appframe2.bo.SysdateManager.getCurrentTimeMillis());
    }

    public static int getMaxLineEXCELExport() {
        return MAX_LINE_EXCEL_EXPORT;
    }

    /** The first IPv4 address of this host that is not a loopback one; else 127.0.0.1. */
    public static synchronized String getLocalIP() {
        if (localIP == null) {
            localIP = "127.0.0.1";
            try {
                search:
                for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements();) {
                    NetworkInterface ni = (NetworkInterface) e.nextElement();
                    for (Enumeration a = ni.getInetAddresses(); a.hasMoreElements();) {
                        InetAddress addr = (InetAddress) a.nextElement();
                        if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                            localIP = addr.getHostAddress();
                            break search;
                        }
                    }
                }
            } catch (Exception ex) {
                // keep the loopback address
            }
        }
        return localIP;
    }
}
