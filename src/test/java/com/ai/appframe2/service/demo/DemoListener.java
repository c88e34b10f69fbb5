/*
 * Listens to the test services through their proxies. Each callback adds "phase:method name" to a
 * static list and ignores its other arguments.
 */
package com.ai.appframe2.service.demo;

import com.ai.appframe2.monitor.CallInfo;
import com.ai.appframe2.service.proxy.AOPHandle;
import com.ai.appframe2.service.proxy.BaseProxy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A listener of the test services: it records "before:method", "ok:method", "exception:method", "after:method".
 */
public class DemoListener implements AOPHandle {
    /**
     * One list shared by every listener instance and every test; a test clears it before the calls
     * it checks.
     */
    public static final List EVENTS = new ArrayList();

    public void handleBefore(CallInfo aCallInfo, BaseProxy aServiceProxy, Method aMethod, Object[] aArgs, long aTs) {
        EVENTS.add("before:" + aMethod.getName());
    }

    public void handleOK(CallInfo aCallInfo, BaseProxy aServiceProxy, Method aMethod, Object[] aArgs, Object aObj,
            long startTs, long useTs) {
        EVENTS.add("ok:" + aMethod.getName());
    }

    public void handleAfter(CallInfo aCallInfo, BaseProxy aServiceProxy, Method aMethod, Object[] aArgs, Object aObj,
            Throwable aException, long aTs, long useTs) {
        // In the successful call checked by ServiceFactoryTest, this event comes after ok:save.
        EVENTS.add("after:" + aMethod.getName());
    }

    public void handleException(CallInfo aCallInfo, BaseProxy aServiceProxy, Method aMethod, Object[] aArgs,
            Throwable aException, long aTs, long useTs) {
        EVENTS.add("exception:" + aMethod.getName());
    }
}
