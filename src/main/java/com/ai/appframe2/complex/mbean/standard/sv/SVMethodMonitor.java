package com.ai.appframe2.complex.mbean.standard.sv;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.complex.mbean.standard.sv.log.ISrvLog;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The calls of the service methods of this server (reported by the service proxies' handle): counted per
 * method, the calls in progress, and one service log line per call through the ISrvLog named by the AIConfig
 * item SRVLOG_IMPL_CLASS.
 */
public class SVMethodMonitor implements SVMethodMonitorMBean {
    private static transient Log log = LogFactory.getLog(SVMethodMonitor.class);

    /** Whether the CPU time of each call is measured (and written to the service log). */
    public static boolean IS_CPU_TIME = false;

    /** class.method -> SVMethodSummary */
    private static final ConcurrentHashMap SUMMARIES = new ConcurrentHashMap();

    /** the calls in progress: SVCurrentPoint -> itself */
    private static final ConcurrentHashMap CURRENT = new ConcurrentHashMap();

    /** the calls in progress of the current thread, innermost first */
    private static final ThreadLocal STACK = new ThreadLocal() {
        protected Object initialValue() {
            return new LinkedList();
        }
    };

    private static ISrvLog SRV_LOG = null;

    static {
        try {
            String strSrvLogImplClass = AIConfigManager.getConfigItem("SRVLOG_IMPL_CLASS");
            if (!StringUtils.isBlank(strSrvLogImplClass)) {
                SRV_LOG = (ISrvLog) Class.forName(strSrvLogImplClass.trim()).newInstance();
            }
        } catch (Throwable ex) {
            log.error("config srv log error", ex);
        }
    }

    public SVMethodMonitor() {
    }

    /** A call of a service method starts. */
    public static void begin(String className, String methodName, long startTime) {
        SVCurrentPoint point = new SVCurrentPoint(Thread.currentThread().getName(), className, methodName,
                startTime);
        if (IS_CPU_TIME) {
            point.startCpuTime = getThreadMXBean().getCurrentThreadCpuTime();
        }
        ((LinkedList) STACK.get()).addFirst(point);
        CURRENT.put(point, point);
    }

    /** The call of a service method that began last in this thread ends. */
    public static void end(String className, String methodName, Object obj, Object[] args, boolean isSuccess,
            long startTime, long endTime) {
        LinkedList stack = (LinkedList) STACK.get();
        long cpuTime = 0;
        if (!stack.isEmpty()) {
            SVCurrentPoint point = (SVCurrentPoint) stack.removeFirst();
            CURRENT.remove(point);
            if (IS_CPU_TIME && point.startCpuTime > 0) {
                cpuTime = (getThreadMXBean().getCurrentThreadCpuTime() - point.startCpuTime) / 1000000;
            }
        }
        String key = className + "." + methodName;
        SVMethodSummary summary = (SVMethodSummary) SUMMARIES.get(key);
        if (summary == null) {
            summary = new SVMethodSummary(className, methodName);
            SVMethodSummary old = (SVMethodSummary) SUMMARIES.putIfAbsent(key, summary);
            if (old != null) {
                summary = old;
            }
        }
        long useTime = endTime - startTime;
        summary.add(isSuccess, useTime, cpuTime, endTime);
        if (SRV_LOG != null) {
            SRV_LOG.logSrvInfo(className, methodName, obj, args, endTime, isSuccess, useTime, cpuTime);
        }
    }

    private static ThreadMXBean getThreadMXBean() {
        return ManagementFactory.getThreadMXBean();
    }

    /**
     * @param clsName a part of the service class name; blank for all
     */
    public SVMethodSummary[] fetchSVMethodSummary(String clsName) {
        List rtn = new ArrayList();
        for (Iterator it = new TreeMap(SUMMARIES).values().iterator(); it.hasNext();) {
            SVMethodSummary summary = (SVMethodSummary) it.next();
            if (StringUtils.isBlank(clsName) || summary.getClassName().indexOf(clsName.trim()) >= 0) {
                rtn.add(summary.snapshot());
            }
        }
        return (SVMethodSummary[]) rtn.toArray(new SVMethodSummary[0]);
    }

    public String printSVMethodSummary(String clsName) {
        SVMethodSummary[] summaries = fetchSVMethodSummary(clsName);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < summaries.length; i++) {
            sb.append(summaries[i]).append('\n');
        }
        return sb.toString();
    }

    public SVCurrentPoint[] fetchSVCurrentPoint() {
        return (SVCurrentPoint[]) CURRENT.keySet().toArray(new SVCurrentPoint[0]);
    }
}
