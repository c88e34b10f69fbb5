/*
 * Contract for a service factory: it resolves services by id, reports implementation classes,
 * interfaces, web contexts and registered ids, loads module files, and exposes each service's
 * parsed definition.
 */
package com.ai.appframe2.service;

public interface ServiceFactoryInterface
{
	public Object getService(String serviceId, Class interfaceClass);
	public Object getService(String serviceId);
	public Object getSeviceOfLocal(String serviceId);
	public Class getValueInterfaceImplClass(Class clazz) throws Exception;
	public String getImplClassName(String serviceId);
	public Object getServletServiceObject(String serviceId, String servletName);
	public Class getSeviceInterface(String serviceId);
	public String[] getSeviceIds(String likeName);
	public String getWebContext(String serviceId);
	public String[] getWebContexts(String serviceId);
	public Object[] getServiceOnAllService(String serviceId);
	public void addModule(String fileName) throws Exception;
	public void removeAllModule();
	public void reload() throws Exception;
	/**
	 * Returns the nested service definition built from a module file for the given id.
	 */
	public ServiceModuleDefine.ServicItemDefine getServiceDefine(String serviceId);
}
