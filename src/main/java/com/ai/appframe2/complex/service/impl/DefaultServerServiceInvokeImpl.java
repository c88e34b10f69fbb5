package com.ai.appframe2.complex.service.impl;

import com.ai.appframe2.complex.service.interfaces.IServiceInvoke;
import com.ai.appframe2.complex.util.MiscHelper;
import com.ai.appframe2.service.ServiceConfigDefine;
import com.ai.appframe2.service.ServiceFactoryNewImpl;
import com.ai.appframe2.service.ServiceModuleDefine;
import com.ai.appframe2.service.proxy.AOPProxy;
import com.ai.appframe2.service.proxy.ProxyFactory;
import com.ai.appframe2.service.proxy.ServiceManagerHandleImpl;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The service invoker of the server side (the default of ServiceFactory).
 * A service id is served from the definitions of ai-service-config.xml and its *.service files
 * (ServiceFactoryNewImpl). An interface is served by the naming convention (a.b.interfaces.IXxx is implemented
 * by a.b.impl.XxxImpl): one proxy per interface, whose service id is the interface name, joining the caller's
 * transaction (none for the "...SRV" facades), as ServiceConfigRuntime.createVModule2 defines.
 * The services across centers are the local ones.
 */
public class DefaultServerServiceInvokeImpl implements IServiceInvoke {
    private static transient Log log = LogFactory.getLog(DefaultServerServiceInvokeImpl.class);

    private static ServiceFactoryNewImpl factory = null;
    /** interface name -> the proxy made by the naming convention */
    private static Map conventionServices = new HashMap();

    public DefaultServerServiceInvokeImpl() {
    }

    /** The definitions of ai-service-config.xml (and of the modules' service files), read on first use. */
    public static synchronized ServiceFactoryNewImpl getFactory() {
        if (factory == null) {
            factory = new ServiceFactoryNewImpl();
        }
        return factory;
    }

    public Object getService(String serviceId) {
        return getFactory().getService(serviceId);
    }

    public Object getService(Class interfaceClass) {
        synchronized (conventionServices) {
            Object result = conventionServices.get(interfaceClass.getName());
            if (result == null) {
                result = createConventionService(interfaceClass);
                conventionServices.put(interfaceClass.getName(), result);
            }
            return result;
        }
    }

    public Object getCrossCenterService(String serviceId) {
        return getService(serviceId);
    }

    public Object getCrossCenterService(Class interfaceClass) {
        return getService(interfaceClass);
    }

    /** The proxy of an interface over its implementation by the naming convention. */
    private Object createConventionService(Class interfaceClass) {
        try {
            Class implClass = MiscHelper.getImplClassByInterClassName(interfaceClass);
            ServiceModuleDefine.ServicItemDefine define = createDefine(interfaceClass, implClass);
            AOPProxy proxy = ProxyFactory.getAOPProxyInstance(define.getServiceId(), define, interfaceClass);
            proxy.setServiceManagerHandle(new ServiceManagerHandleImpl());
            proxy.setTargetObject(implClass.newInstance());
            proxy.setServiceName(define.getServiceId());
            proxy.setTransactionName(define.getUseServicImplDefine().getTransactionName());
            proxy.setTransactionType(define.getUseServicImplDefine().getTransactionType());
            proxy.getServiceManagerHandle().addListeners(interfaceClass, define);
            return proxy;
        } catch (Exception ex) {
            log.error("Failed to get the service of " + interfaceClass.getName(), ex);
            throw new RuntimeException("Failed to get the service of " + interfaceClass.getName(), ex);
        }
    }

    /** The definition of a service by convention: its id is the interface name. */
    private ServiceModuleDefine.ServicItemDefine createDefine(Class interfaceClass, Class implClass) throws Exception {
        String name = interfaceClass.getName();
        int point = name.lastIndexOf('.');
        StringBuilder sb = new StringBuilder();
        sb.append("<module id=\"").append(point < 0 ? "" : name.substring(0, point)).append("\">");
        sb.append("<service id=\"").append(name.substring(point + 1)).append("\" interface=\"").append(name)
                .append("\">");
        sb.append("<impl-define type=\"").append(ServiceConfigDefine.S_SERVICE_TYPE_SINGLETON)
                .append("\" use=\"true\" impl-class=\"").append(implClass.getName()).append("\"");
        if (!name.endsWith("SRV")) {
            sb.append(" transaction-type=\"").append(ServiceConfigDefine.S_TRANSACTION_TYPE_JOIN).append("\"");
        }
        sb.append("/></service></module>");
        ServiceModuleDefine module = new ServiceModuleDefine(new ByteArrayInputStream(sb.toString().getBytes("UTF-8")));
        return (ServiceModuleDefine.ServicItemDefine) module.getServics().get(0);
    }
}
