/*
 * Per-thread switch for monitoring that defaults to on. No stored value means monitoring, and
 * switching it off stores Boolean.FALSE.
 */
package com.ai.appframe2.monitor;

/**
 * 当前线程是否监控，缺省监控（发布监控数据的线程自己关掉）
 */
public class MonitorUtil {
    private static final ThreadLocal MONITORING = new ThreadLocal();

    public static boolean isMonitoring() {
        return MONITORING.get() == null;
    }

    public static void setMonitoring(boolean monitoring) {
        if (monitoring) {
            // The entry is removed rather than set to TRUE, so threads that monitor hold no
            // ThreadLocal entry.
            MONITORING.remove();
        } else {
            MONITORING.set(Boolean.FALSE);
        }
    }
}
