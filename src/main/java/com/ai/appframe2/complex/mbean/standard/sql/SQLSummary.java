package com.ai.appframe2.complex.mbean.standard.sql;

import java.io.Serializable;

/**
 * The counts of one SQL statement: how often it ran and how long it took (milliseconds).
 */
public class SQLSummary implements Serializable {
    private String sql;
    private long count;
    private long totalTime;
    private long minTime;
    private long maxTime;
    private long lastTime;

    public SQLSummary(String sql) {
        this.sql = sql;
    }

    /** Counts one run that took useTime and ended at endTime. */
    synchronized void add(long useTime, long endTime) {
        if (count == 0 || useTime < minTime) {
            minTime = useTime;
        }
        if (useTime > maxTime) {
            maxTime = useTime;
        }
        count++;
        totalTime += useTime;
        lastTime = endTime;
    }

    /** A copy of the counts so far. */
    synchronized SQLSummary snapshot() {
        SQLSummary rtn = new SQLSummary(sql);
        rtn.count = count;
        rtn.totalTime = totalTime;
        rtn.minTime = minTime;
        rtn.maxTime = maxTime;
        rtn.lastTime = lastTime;
        return rtn;
    }

    public String getSql() {
        return sql;
    }

    public long getCount() {
        return count;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public long getAvgTime() {
        return count == 0 ? 0 : totalTime / count;
    }

    /** The end of the last run (milliseconds since 1970). */
    public long getLastTime() {
        return lastTime;
    }

    public String toString() {
        return "count=" + count + ",total=" + totalTime + ",min=" + minTime + ",max=" + maxTime + ",avg="
                + getAvgTime() + ",sql=" + sql;
    }
}
