/*
 * Thin entry point for monitoring service methods: handleBefore and handleAfter pass their
 * arguments unchanged to MonitorDataDealCenter.
 */
package com.ai.appframe2.monitor;

import com.ai.appframe2.monitor.poster.MonitorDataDealCenter;

/**
 * 服务方法的监控入口（服务代理调用）
 */
public class MethodMonitor {
    public static void handleBefore(ClientInfo clientInfo, CallInfo callInfo, String[] argTypes, String returnType,
                                    Object[] args, long startTime) {
        MonitorDataDealCenter.methodHandleBefore(clientInfo, callInfo, argTypes, returnType, args, startTime);
    }

    /**
     * Takes the same call description as handleBefore, plus the return value, the thrown exception
     * and the finish time.
     */
    public static void handleAfter(ClientInfo clientInfo, CallInfo callInfo, String[] argTypes, String returnType,
                                   Object[] args, Object returnObj, Throwable exception, long startTime, long finishTime) {
        MonitorDataDealCenter.methodHandleAfter(clientInfo, callInfo, argTypes, returnType, args, returnObj, exception,
                startTime, finishTime);
    }
}
