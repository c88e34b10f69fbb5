/*
 * Contract for per-request web log handlers; WebLogFactory creates one from configuration.
 */
package com.ai.appframe2.web.log;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public interface IWebLog {

    /**
     * AppframeWebLogImpl treats start as epoch milliseconds, formatting it with new Date(start)
     * and subtracting it from the current time.
     */
    public abstract void logWebInfo(String logId,
                                    ServletRequest request,
                                    ServletResponse response,
                                    long start,
                                    String url);

}
