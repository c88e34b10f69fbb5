package com.ai.appframe2.complex.service.impl.wrapper;

import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.common.Session;
import com.ai.appframe2.monitor.CallInfo;
import com.ai.appframe2.monitor.CallManager;
import com.ai.appframe2.monitor.MethodMonitor;

import java.lang.reflect.Method;

import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The interceptor of the EJB bean calls of a server; the wrappers of the containers (Bes, Was61, Weblogic, Flying)
 * only name their container. Each bean call is pushed on the call stack of the thread (CallManager) and handed to
 * the method monitor before and after it (MethodMonitor); it runs with the service session of the thread
 * (ServiceManager.getSession()): a transaction that the call leaves open is rolled back after it, so that the
 * container's thread serves its next call with a clean session.
 */
public class DefaultEJBBeanInterceptorWrapper {
    private static transient Log log = LogFactory.getLog(DefaultEJBBeanInterceptorWrapper.class);

    protected DefaultEJBBeanInterceptorWrapper() {
    }

    /** Runs a bean call. */
    @AroundInvoke
    public Object invoke(InvocationContext context) throws Exception {
        Method method = context.getMethod();
        Object[] args = context.getParameters();
        String returnType = DataType.getClassName(method.getReturnType());
        Session session = ServiceManager.getSession();
        boolean inTransaction = session.isStartTransaction();
        CallInfo call = new CallInfo(context.getTarget().getClass().getName() + "." + method.getName(),
                CallManager.peekCall());
        CallManager.pushCall(call);
        long start = System.currentTimeMillis();
        MethodMonitor.handleBefore(CallManager.getClientInfo(), call, null, returnType, args, start);
        Object result = null;
        Throwable error = null;
        try {
            result = context.proceed();
            return result;
        } catch (Exception ex) {
            error = ex;
            throw ex;
        } finally {
            if (!inTransaction && session.isStartTransaction()) {
                log.error("The call " + call.getStatement() + " left its transaction open: rolled back");
                try {
                    session.rollbackTransaction();
                } catch (Exception ex) {
                    log.error("Failed to roll back the transaction of " + call.getStatement(), ex);
                }
            }
            MethodMonitor.handleAfter(CallManager.getClientInfo(), call, null, returnType, args, result, error, start,
                    System.currentTimeMillis());
            CallManager.popCall();
        }
    }
}
