/*
 * Stand-in for the flying client (com.asiainfo.appframe.ext.flyingserver, the maker's product, not served by any
 * registry): only the members the project calls. The stand-in server runs in this JVM (it is started by the first
 * object asked of it) and serves each interface with the service that the local (server side) service factory,
 * DefaultServerServiceInvokeImpl, gives for it; the client gets one stub per context and interface that hands
 * each call on to that service.
 */
package com.asiainfo.appframe.ext.flyingserver.client;

import com.ai.appframe2.complex.service.impl.DefaultServerServiceInvokeImpl;
import com.asiainfo.appframe.ext.flyingserver.server.FlyingServer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Gets the remote objects of a flying server.
 */
public class FlyingClient {
    private FlyingClient() {
    }

    /** The stub of an interface on the server of a context. */
    public static Object getObject(FlyingContext context, Class interfaceClass) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("No flying context for " + interfaceClass.getName());
        }
        FlyingServer.start();
        final Object service = new DefaultServerServiceInvokeImpl().getService(interfaceClass);
        return Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[]{interfaceClass},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            return method.invoke(service, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                });
    }
}
