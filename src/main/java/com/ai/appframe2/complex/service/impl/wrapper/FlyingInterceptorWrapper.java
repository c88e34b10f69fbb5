package com.ai.appframe2.complex.service.impl.wrapper;

/**
 * 用flying 调用容器
 */
public final class FlyingInterceptorWrapper extends DefaultEJBBeanInterceptorWrapper
{

}
