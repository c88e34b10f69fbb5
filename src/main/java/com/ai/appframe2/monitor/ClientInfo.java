/*
 * Serializable carrier for who started a call: client IP, call key, operator, organization,
 * channel, UI id, business attributes and start time. CallManager keeps one per thread through
 * setClientInfo.
 */
package com.ai.appframe2.monitor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 发起调用的客户端信息（IP、操作员、组织、渠道、界面、业务属性）
 */
public class ClientInfo implements Serializable {
    private String clientIP;
    private String callPK;
    private String opId;
    private String orgId;
    private String channelId;
    private String uiid;
    /**
     * Starts as an empty map, and setAttrList replaces null with a new empty map, so getAttrList
     * never returns null.
     */
    private Map attrList = new HashMap();
    private long startTime;

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public String getCallPK() {
        return callPK;
    }

    public void setCallPK(String callPK) {
        this.callPK = callPK;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

    /** 业务属性，没有时为空Map */
    public Map getAttrList() {
        // Returns the live map, so changes made through it change this object.
        return attrList;
    }

    public void setAttrList(Map attrList) {
        // Keeps the caller's map itself, so the caller's later changes show here too.
        this.attrList = attrList == null ? new HashMap() : attrList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
