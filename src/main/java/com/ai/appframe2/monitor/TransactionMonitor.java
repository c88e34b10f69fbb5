/*
 * Reports one SQL execution twice: to MonitorDataDealCenter.sqlMonitor and to the SQLMonitor.count
 * statistics.
 */
package com.ai.appframe2.monitor;

import com.ai.appframe2.complex.mbean.standard.sql.SQLMonitor;
import com.ai.appframe2.monitor.poster.MonitorDataDealCenter;

/**
 * SQL执行的监控入口（数据库连接的语句调用）
 */
public class TransactionMonitor {
    public static void monitorSQL(String sql, long startTime, long endTime) {
        MonitorDataDealCenter.sqlMonitor(sql, startTime, endTime, null, 0);
        // This runs after sqlMonitor, so if sqlMonitor throws, the count is not updated.
        SQLMonitor.count(sql, startTime, endTime);
    }
}
