/*
 * Runs a bean method through FlyingInterceptorWrapper.invoke with a hand-built InvocationContext,
 * then checks what the wrapper leaves behind. The bean starts a transaction it never ends, and
 * while it runs it checks that the call on top of CallManager's stack is its own method. Whether
 * the wrapper returns normally or by exception, the session must afterwards have no open
 * transaction and the call stack must be empty.
 */
package com.ai.appframe2.complex.service.impl.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.monitor.CallManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.interceptor.InvocationContext;

import org.junit.Test;

/**
 * A bean call through the interceptor wrapper: on the call stack while it runs, and a transaction it leaves open
 * rolled back after it.
 */
public class FlyingInterceptorWrapperTest {
    /** The bean: starts a transaction and leaves it open. */
    public static class Bean {
        public String work(String name) throws Exception {
            ServiceManager.getSession().startTransaction();
            // Expects the wrapper to have pushed a call named after the target's class and method,
            // e.g. "...FlyingInterceptorWrapperTest$Bean.work".
            assertEquals(Bean.class.getName() + ".work", CallManager.peekCall().getStatement());
            // The null case throws after the transaction has started, so the rollback is checked
            // on the failing path as well.
            if (name == null) {
                throw new Exception("no name");
            }
            return "done " + name;
        }
    }

    /**
     * Builds a minimal context over a new Bean: proceed calls work directly with the first
     * argument, and setParameters ignores what it is given.
     */
    private static InvocationContext call(final Object[] args) throws Exception {
        final Bean bean = new Bean();
        final Method method = Bean.class.getMethod("work", new Class[]{String.class});
        return new InvocationContext() {
            // Context data is kept per context and starts empty.
            private Map data = new HashMap();

            public Object getTarget() {
                return bean;
            }

            public Method getMethod() {
                return method;
            }

            public Object[] getParameters() {
                return args;
            }

            public void setParameters(Object[] params) {
            }

            public Map getContextData() {
                return data;
            }

            public Object proceed() throws Exception {
                return bean.work((String) args[0]);
            }
        };
    }

    @Test
    public void beanCallRunsOnTheCallStackAndItsOpenTransactionIsRolledBack() throws Exception {
        FlyingInterceptorWrapper wrapper = new FlyingInterceptorWrapper();
        // Normal path: the bean's result comes back unchanged through the wrapper.
        assertEquals("done a", wrapper.invoke(call(new Object[]{"a"})));
        assertFalse(ServiceManager.getSession().isStartTransaction());
        assertNull(CallManager.peekCall());
        try {
            // Failing path: the bean's exception reaches the caller with its own message, and the
            // cleanup checks below must still hold.
            wrapper.invoke(call(new Object[]{null}));
            fail();
        } catch (Exception ex) {
            assertEquals("no name", ex.getMessage());
        }
        assertFalse(ServiceManager.getSession().isStartTransaction());
        assertNull(CallManager.peekCall());
    }
}
