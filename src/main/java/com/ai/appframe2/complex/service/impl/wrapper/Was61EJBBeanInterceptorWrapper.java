package com.ai.appframe2.complex.service.impl.wrapper;

/**
 * WebSphere获取EJB的Wrapper
 *
 */
public final class Was61EJBBeanInterceptorWrapper extends DefaultEJBBeanInterceptorWrapper
{

     
    /**
     * Construct
    */
    private Was61EJBBeanInterceptorWrapper()
    {
    }

	
}
