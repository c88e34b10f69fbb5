/*
 * Reports the threads and memory of this JVM through the java.lang.management platform beans.
 * Results are returned as a sorted map or as text for JMX clients. No state is kept, so every call
 * takes fresh values.
 */
package com.ai.appframe2.complex.mbean.standard.jvm5;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The threads and the memory of this JVM, from its platform MXBeans.
 */
public class JVM5Monitor implements JVM5MonitorMBean {
    public JVM5Monitor() {
    }

    /** Each live thread ("name#id") with its state. */
    public Map getThreadInfo() throws Exception {
        // No lock details are requested, because only the name, id and state are used.
        ThreadInfo[] threads = ManagementFactory.getThreadMXBean().dumpAllThreads(false, false);
        // The TreeMap sorts entries by key. The "#id" suffix keeps threads that share a name
        // apart, e.g. "main#1" -> "RUNNABLE".
        Map rtn = new TreeMap();
        for (int i = 0; i < threads.length; i++) {
            rtn.put(threads[i].getThreadName() + "#" + threads[i].getThreadId(),
                    String.valueOf(threads[i].getThreadState()));
        }
        return rtn;
    }

    /** The live threads with their states, locks and top stack frames. */
    public String getAllThreadInfo() throws Exception {
        ThreadMXBean bean = ManagementFactory.getThreadMXBean();
        // Monitors and synchronizers are requested only where the JVM supports them, because
        // asking for unsupported ones throws UnsupportedOperationException.
        ThreadInfo[] threads = bean.dumpAllThreads(bean.isObjectMonitorUsageSupported(),
                bean.isSynchronizerUsageSupported());
        StringBuilder sb = new StringBuilder();
        // These counts come from calls separate from the dump, so they may differ slightly from
        // the number of threads printed below.
        sb.append("threads=").append(bean.getThreadCount()).append(",peak=").append(bean.getPeakThreadCount())
                .append(",daemon=").append(bean.getDaemonThreadCount()).append('\n');
        for (int i = 0; i < threads.length; i++) {
            sb.append(threads[i]);
        }
        return sb.toString();
    }

    /** The use of the heap, the non-heap memory and each memory pool (bytes). */
    public String getMemoryInfo() throws Exception {
        MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
        StringBuilder sb = new StringBuilder();
        append(sb, "heap", memory.getHeapMemoryUsage());
        append(sb, "non-heap", memory.getNonHeapMemoryUsage());
        List pools = ManagementFactory.getMemoryPoolMXBeans();
        for (Iterator it = pools.iterator(); it.hasNext();) {
            MemoryPoolMXBean pool = (MemoryPoolMXBean) it.next();
            append(sb, pool.getName(), pool.getUsage());
        }
        return sb.toString();
    }

    /**
     * Writes one line per memory area in bytes, e.g. "heap:
     * used=1048576,committed=2097152,max=4194304". MemoryUsage reports max as -1 when it is
     * undefined.
     */
    private static void append(StringBuilder sb, String name, MemoryUsage usage) {
        sb.append(name).append(": used=").append(usage.getUsed()).append(",committed=").append(usage.getCommitted())
                .append(",max=").append(usage.getMax()).append('\n');
    }
}
