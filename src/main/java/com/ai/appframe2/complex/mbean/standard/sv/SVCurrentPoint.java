package com.ai.appframe2.complex.mbean.standard.sv;

import java.io.Serializable;

/**
 * A service method call in progress: its thread, its method and when it started.
 */
public class SVCurrentPoint implements Serializable {
    private String threadName;
    private String className;
    private String methodName;
    private long startTime;
    /** the CPU time of the thread at the start (nanoseconds), when SVMethodMonitor.IS_CPU_TIME is on */
    transient long startCpuTime;

    public SVCurrentPoint(String threadName, String className, String methodName, long startTime) {
        this.threadName = threadName;
        this.className = className;
        this.methodName = methodName;
        this.startTime = startTime;
    }

    public String getThreadName() {
        return threadName;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    /** The start of the call (milliseconds since 1970). */
    public long getStartTime() {
        return startTime;
    }

    public String toString() {
        return threadName + ":" + className + "." + methodName + " for " + (System.currentTimeMillis() - startTime)
                + "ms";
    }
}
