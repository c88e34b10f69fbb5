package com.ai.appframe2.complex.service.impl.wrapper;

/**
 * Weblogic获取EJB的Wrapper
 *
 */
public final class WeblogicEJBBeanInterceptorWrapper extends DefaultEJBBeanInterceptorWrapper
{

     
    /**
     * Construct
    */
    private WeblogicEJBBeanInterceptorWrapper()
    {
    }

	
}
