package com.ai.appframe2.complex.mbean.standard.sql;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The time the SQL statements of this server take (reported by TransactionMonitor.monitorSQL), counted per
 * statement while the count is enabled (it is off at the start).
 */
public class SQLMonitor implements SQLMonitorMBean {
    private static volatile boolean IS_COUNT = false;

    /** sql -> SQLSummary */
    private static final ConcurrentHashMap SUMMARIES = new ConcurrentHashMap();

    public SQLMonitor() {
    }

    /** Counts a statement that ran from startTime to endTime, when the count is enabled. */
    public static void count(String sql, long startTime, long endTime) {
        if (!IS_COUNT || sql == null) {
            return;
        }
        SQLSummary summary = (SQLSummary) SUMMARIES.get(sql);
        if (summary == null) {
            summary = new SQLSummary(sql);
            SQLSummary old = (SQLSummary) SUMMARIES.putIfAbsent(sql, summary);
            if (old != null) {
                summary = old;
            }
        }
        summary.add(endTime - startTime, endTime);
    }

    /**
     * @param cls the kind of statement (its first word, as "select" or "update"); blank for all
     */
    public SQLSummary[] fetchSQLSummary(String cls) {
        String prefix = cls == null ? "" : cls.trim().toLowerCase();
        List rtn = new ArrayList();
        for (Iterator it = new TreeMap(SUMMARIES).values().iterator(); it.hasNext();) {
            SQLSummary summary = (SQLSummary) it.next();
            if (summary.getSql().trim().toLowerCase().startsWith(prefix)) {
                rtn.add(summary.snapshot());
            }
        }
        return (SQLSummary[]) rtn.toArray(new SQLSummary[0]);
    }

    public String printSQLSummary(String cls) {
        SQLSummary[] summaries = fetchSQLSummary(cls);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < summaries.length; i++) {
            sb.append(summaries[i]).append('\n');
        }
        return sb.toString();
    }

    public void enableCount() {
        IS_COUNT = true;
    }

    public void disableCount() {
        IS_COUNT = false;
    }
}
