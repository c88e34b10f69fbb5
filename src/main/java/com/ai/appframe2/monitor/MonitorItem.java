/*
 * Plain record of a monitored object: its statement, start time and address, set by the
 * constructor in public, mutable fields.
 */
package com.ai.appframe2.monitor;

/**
 * 一个被监控的对象（如打开的连接）：描述、开始时间、地址
 */
public class MonitorItem {
    public String m_statement;
    public long m_startTime;
    public String m_addr;

    public MonitorItem(String statement, long startTime, String addr) {
        m_statement = statement;
        m_startTime = startTime;
        m_addr = addr;
    }
}
