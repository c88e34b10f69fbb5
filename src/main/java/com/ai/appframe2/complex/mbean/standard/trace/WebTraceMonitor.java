package com.ai.appframe2.complex.mbean.standard.trace;

/**
 * The global web trace (LoginFilter): while it is on, the requests of the user with the traced code (and, when
 * set, of the traced URLs and client IPs) carry a WebTrace, until the trace times out. It is off at the start.
 */
public class WebTraceMonitor {
    private static boolean enableGlobalTrace = false;
    private static String code = null;
    private static String url = null;
    private static String clientIp = null;
    private static long endTime = 0;

    private WebTraceMonitor() {
    }

    public static boolean isEnableGlobalTrace() {
        return enableGlobalTrace;
    }

    /** The user code traced. */
    public static String _getCode() {
        return code;
    }

    /** The URLs traced; null for all. */
    public static String _getUrl() {
        return url;
    }

    /** The client IPs traced; null for all. */
    public static String _getClientIp() {
        return clientIp;
    }

    public static boolean isTimeOut() {
        return System.currentTimeMillis() > endTime;
    }

    public static void disableGlobalTrace() {
        enableGlobalTrace = false;
    }
}
