/*
 * Implements the ServiceManagerHandle callbacks with empty bodies, so no listeners are added and
 * nothing happens before, after, on success or on exception of a call. The proxy can call this
 * handle the same way as the others, and every call it makes here has no effect.
 */
package com.ai.appframe2.service.proxy;

import com.ai.appframe2.monitor.CallInfo;
import com.ai.appframe2.service.ServiceModuleDefine;

import java.lang.reflect.Method;

/**
 * The handle of a service that is not listened to (listen="false"): it does nothing.
 */
public class NullServiceManagerHandleImpl implements ServiceManagerHandle {
    /**
     * Registers nothing, so the interface class and the service definition are ignored.
     */
    public void addListeners(Class interfaceClass, ServiceModuleDefine.ServicItemDefine define) {
    }

    public void handleBefore(CallInfo aCallInfo, BaseProxy aServiceProxy, Method aMethod, Object[] aArgs, long aTs) {
    }

    public void handleOK(CallInfo aCallInfo, BaseProxy aServiceProxy, Method aMethod, Object[] aArgs, Object aObj,
            long startTs, long useTs) {
    }

    public void handleAfter(CallInfo aCallInfo, BaseProxy aServiceProxy, Method aMethod, Object[] aArgs, Object aObj,
            Throwable aException, long aTs, long useTs) {
    }

    public void handleException(CallInfo aCallInfo, BaseProxy aServiceProxy, Method aMethod, Object[] aArgs,
            Throwable aException, long aTs, long useTs) {
    }
}
