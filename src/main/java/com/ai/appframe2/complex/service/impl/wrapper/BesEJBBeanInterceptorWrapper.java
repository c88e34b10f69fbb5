package com.ai.appframe2.complex.service.impl.wrapper;

/**
 * BES获取EJB的Wrapper
 *
 */
public final class BesEJBBeanInterceptorWrapper extends DefaultEJBBeanInterceptorWrapper
{

     
    /**
     * Construct
    */
    private BesEJBBeanInterceptorWrapper()
    {
    }

	
}
