/*
 * Accumulates the call statistics of one service method. add records one call under the object
 * lock. snapshot copies every counter under that same lock, so the copy's counts, totals and
 * extremes all belong to the same moment. The getters read fields without locking, so reading them
 * from a snapshot gives consistent values.
 */
package com.ai.appframe2.complex.mbean.standard.sv;

import java.io.Serializable;

/**
 * The counts of one service method: its calls, failures and times (milliseconds).
 */
public class SVMethodSummary implements Serializable {
    private String className;
    private String methodName;
    private long successCount;
    private long failCount;
    private long totalTime;
    private long minTime;
    private long maxTime;
    private long totalCpuTime;
    private long lastTime;

    public SVMethodSummary(String className, String methodName) {
        this.className = className;
        this.methodName = methodName;
    }

    /** Counts one call that took useTime (cpuTime of CPU) and ended at endTime. */
    synchronized void add(boolean isSuccess, long useTime, long cpuTime, long endTime) {
        // minTime starts at 0, so the first call (count still zero) must set it unconditionally,
        // or the minimum would stay 0 forever. Example: calls of 40 then 25 ms give min 40, then
        // 25.
        if (successCount + failCount == 0 || useTime < minTime) {
            minTime = useTime;
        }
        if (useTime > maxTime) {
            maxTime = useTime;
        }
        if (isSuccess) {
            successCount++;
        } else {
            failCount++;
        }
        // Totals are sums of the raw times, so the average and the CPU share are derived later
        // from these two fields and the counts.
        totalTime += useTime;
        totalCpuTime += cpuTime;
        lastTime = endTime;
    }

    /** A copy of the counts so far. */
    synchronized SVMethodSummary snapshot() {
        // A fresh summary is built rather than returning this, so later add calls do not change
        // the values a reader already holds.
        SVMethodSummary rtn = new SVMethodSummary(className, methodName);
        rtn.successCount = successCount;
        rtn.failCount = failCount;
        rtn.totalTime = totalTime;
        rtn.minTime = minTime;
        rtn.maxTime = maxTime;
        rtn.totalCpuTime = totalCpuTime;
        rtn.lastTime = lastTime;
        return rtn;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public long getTotalCount() {
        return successCount + failCount;
    }

    public long getSuccessCount() {
        return successCount;
    }

    public long getFailCount() {
        return failCount;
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
        long total = getTotalCount();
        // Integer division truncates: 100 ms over 3 calls gives 33. With no calls it returns 0
        // instead of throwing ArithmeticException.
        return total == 0 ? 0 : totalTime / total;
    }

    /** The CPU time of the calls, counted while SVMethodMonitor.IS_CPU_TIME is on. */
    public long getTotalCpuTime() {
        return totalCpuTime;
    }

    /** The end of the last call (milliseconds since 1970). */
    public long getLastTime() {
        return lastTime;
    }

    public String toString() {
        return className + "." + methodName + ":total=" + getTotalCount() + ",success=" + successCount + ",fail="
                + failCount + ",time=" + totalTime + ",min=" + minTime + ",max=" + maxTime + ",avg=" + getAvgTime()
                + ",cpu=" + totalCpuTime;
    }
}
