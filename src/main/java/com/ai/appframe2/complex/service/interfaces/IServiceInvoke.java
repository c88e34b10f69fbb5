package com.ai.appframe2.complex.service.interfaces;

/**
 * How ServiceFactory obtains services: the class is configured in the defaults (proxy/clazz@name).
 */
public interface IServiceInvoke {
    /** The service of a service id, e.g. "com.ai.appframe.monitor.MonitorFilterFactory". */
    public Object getService(String serviceId);

    /** The service of an interface. */
    public Object getService(Class interfaceClass);

    /** The service of a service id as offered across centers. */
    public Object getCrossCenterService(String serviceId);

    /** The service of an interface as offered across centers. */
    public Object getCrossCenterService(Class interfaceClass);
}
