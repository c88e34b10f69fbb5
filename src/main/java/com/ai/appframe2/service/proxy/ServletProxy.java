/*
 * Proxy contract that adds the web context name used for servlet remote calls.
 */
package com.ai.appframe2.service.proxy;

public interface ServletProxy extends BaseProxy{
	public String getContextName();
	public void setContextName(String aContextName);
}
