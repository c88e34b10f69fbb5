package com.ai.appframe2.complex.mbean.standard.trace;

public interface WebTraceMonitorMBean {
    /**
     * Traces the requests of the user code for some minutes; url and clientIp, when not blank, hold the URLs
     * and the client IPs traced.
     */
    public void enableTrace(String code, String url, String clientIp, int minutes);

    public void disableTrace();
}
