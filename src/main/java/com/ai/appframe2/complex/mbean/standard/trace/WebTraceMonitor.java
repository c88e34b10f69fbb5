package com.ai.appframe2.complex.mbean.standard.trace;

import org.apache.commons.lang.StringUtils;

/**
 * The global web trace (LoginFilter): while it is on, the requests of the user with the traced code (and, when
 * set, of the traced URLs and client IPs) carry a WebTrace, until the trace times out. It is off at the start.
 * The MBean Appframe:name=WebTraceMonitor switches it on and off.
 */
public class WebTraceMonitor implements WebTraceMonitorMBean {
    private static boolean enableGlobalTrace = false;
    private static String code = null;
    private static String url = null;
    private static String clientIp = null;
    private static long endTime = 0;

    public WebTraceMonitor() {
    }

    public void enableTrace(String aCode, String aUrl, String aClientIp, int minutes) {
        code = aCode;
        url = StringUtils.isBlank(aUrl) ? null : aUrl;
        clientIp = StringUtils.isBlank(aClientIp) ? null : aClientIp;
        endTime = System.currentTimeMillis() + minutes * 60000L;
        enableGlobalTrace = true;
    }

    public void disableTrace() {
        disableGlobalTrace();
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
