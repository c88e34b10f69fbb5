/*
 * One node of a call tree recorded for monitoring. Each node points to its parent, so following
 * the parents from a node gives the chain of calls that led to it. The two-argument constructor
 * draws the node's id from the calling thread's sequence in CallManager.
 */
package com.ai.appframe2.monitor;

import java.io.Serializable;

/**
 * 一次调用（URL、服务方法、SQL、事务……）的节点信息，通过parent连成调用树
 */
public class CallInfo implements Serializable {
    /**
     * Stays 0 when the no-argument constructor is used and setCallid is never called.
     */
    private long callid;
    private String statement;
    /**
     * A null parent marks the root of a call tree.
     */
    private CallInfo parent;
    private String monitorDataType;
    private String partitionId;
    private String serverIP;

    public CallInfo() {
    }

    /**
     * 新的调用节点：编号取当前线程的下一个调用序号，服务器IP取本机IP
     * @param statement 调用的语句（方法名、SQL……）
     * @param parent 父调用，可以为空
     */
    public CallInfo(String statement, CallInfo parent) {
        this.statement = statement;
        this.parent = parent;
        // nextCallSeq increments before returning. On a fresh thread whose sequence starts at 1,
        // the first node gets id 2 and the next gets 3.
        this.callid = CallManager.nextCallSeq();
        this.serverIP = CallManager.getLocalHostIP();
    }

    public long getCallid() {
        return callid;
    }

    public void setCallid(long callid) {
        this.callid = callid;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public CallInfo getParent() {
        return parent;
    }

    public void setParent(CallInfo parent) {
        this.parent = parent;
    }

    public String getMonitorDataType() {
        return monitorDataType;
    }

    public void setMonitorDataType(String monitorDataType) {
        this.monitorDataType = monitorDataType;
    }

    public String getPartitionId() {
        return partitionId;
    }

    public String getServerIP() {
        return serverIP;
    }
}
