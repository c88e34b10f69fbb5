/*
 * Common contract for generated proxies: each exposes a service manager handle, a service name, a
 * transaction name and type, and its class name.
 */
package com.ai.appframe2.service.proxy;

/**
 * 代理对象
 */
public interface BaseProxy {

	public ServiceManagerHandle getServiceManagerHandle();

	public void setServiceManagerHandle(ServiceManagerHandle aH);

	public String getServiceName();

	public void setServiceName(String aName);

	public String getTransactionName();

	public String getTransactionType();
	
	public void setTransactionName(String aName);

	public void setTransactionType(String aType);
	
	public String getClassName();

}
