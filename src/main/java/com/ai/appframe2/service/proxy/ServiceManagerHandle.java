package com.ai.appframe2.service.proxy;

import com.ai.appframe2.service.ServiceModuleDefine;

/**
 * The handle that a generated proxy calls before and after each service method: the AOPHandle
 * callbacks, and the listeners configured for the service.
 */
public interface ServiceManagerHandle extends AOPHandle {
    /**
     * Adds the &lt;listener&gt;s of a service definition to the methods of its interface that they listen to.
     * @param interfaceClass the service interface
     * @param define the service definition
     */
    public void addListeners(Class interfaceClass, ServiceModuleDefine.ServicItemDefine define);
}
