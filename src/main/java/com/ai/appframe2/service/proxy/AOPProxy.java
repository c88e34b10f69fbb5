/*
 * Proxy contract that adds get and set access to the wrapped target object.
 */
package com.ai.appframe2.service.proxy;

/**
 * 接口的代理方
 * 
 */
public interface AOPProxy extends BaseProxy {

	public Object getTargetObject();

	public void setTargetObject(Object aObj);

}
