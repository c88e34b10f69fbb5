/*
 * Callback contract for hooks run around a proxied service call: each hook gets the call info, the
 * proxy, the reflected method and its arguments, and timestamps. The success, after and exception
 * hooks also get the returned object or the thrown error.
 */
package com.ai.appframe2.service.proxy;

import com.ai.appframe2.monitor.CallInfo;

import java.lang.reflect.Method;

public interface AOPHandle {
	public void handleBefore(final CallInfo aCallInfo,final BaseProxy aServiceProxy,
            final Method aMethod,final Object[] aArgs,final long aTs); 
	public void handleOK(final CallInfo aCallInfo,final BaseProxy aServiceProxy,
            final Method aMethod,final Object[] aArgs,final Object aObj,final long startTs,final long useTs);
	public void handleAfter(final CallInfo aCallInfo,final BaseProxy aServiceProxy,
            final Method aMethod,final Object[] aArgs,final Object aObj,final Throwable aException,final long aTs,final long useTs);
	public void handleException(final CallInfo aCallInfo,final BaseProxy aServiceProxy,
            final Method aMethod,final Object[] aArgs,final Throwable aException,final long aTs,final long useTs) ;

}
