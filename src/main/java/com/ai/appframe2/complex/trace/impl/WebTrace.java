package com.ai.appframe2.complex.trace.impl;

import java.io.Serializable;

/**
 * The trace of one web request of a traced user (LoginFilter, WebTraceMonitor): when, which URL, on which server,
 * from which client, by which user code.
 */
public class WebTrace implements Serializable {
    private long createTime;
    private String url;
    private String serverIp;
    private String serverName;
    private String clientIp;
    private String code;

    public WebTrace() {
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
