/*
 * Hands out service objects through one invoker chosen when the class loads. The static block
 * instantiates the proxy class named in the XML defaults and then registers MBeans. A registration
 * failure is only logged, but a failed invoker load is rethrown, so the class fails to initialize
 * and none of its methods can run. Most lookups delegate to that invoker, and the local lookups
 * build objects by reflection. Id and module queries go to DefaultServerServiceInvokeImpl's
 * factory, and the rest always throw.
 */
package com.ai.appframe2.service;

import com.ai.appframe2.complex.mbean.MBeanRegistryFactory;
import com.ai.appframe2.complex.service.impl.DefaultServerServiceInvokeImpl;
import com.ai.appframe2.complex.service.interfaces.IServiceInvoke;
import com.ai.appframe2.complex.util.MiscHelper;
import com.ai.appframe2.complex.xml.XMLHelper;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

final public class ServiceFactory
{
	private static transient Log log = LogFactory.getLog(ServiceFactory.class);
	/**
	 * Assigned only in the static block and shared by all callers.
	 */
	private static IServiceInvoke objIServiceInvoke = null;

	static {
		try {
			// The configured name is trimmed so that whitespace around it does not break
			// Class.forName.
			objIServiceInvoke = (IServiceInvoke) Class.forName(
					XMLHelper.getInstance().getDefaults().getProxy().getClazz()
							.getName().trim()).newInstance();

			try {
				// Its own catch keeps an MBean failure from aborting initialization.
				MBeanRegistryFactory.registry();
			} catch (Exception ex) {
				log.error(AppframeLocaleFactory
								.getResource("com.ai.appframe2.service.ServiceFactory.mbean_failed"), ex);
			}
		} catch (Exception ex) {
			throw new RuntimeException(AppframeLocaleFactory.getResource(
					"com.ai.appframe2.service.ServiceFactory.init_err"), ex);
		}
	}
	public static Object getService(String serviceId, Class interfaceClass) {
		return objIServiceInvoke.getService(serviceId);
	}
	/**
	 * Treats serviceId as a class name and builds a new instance with the no-argument constructor
	 * on every call; failures are wrapped with the id in the message.
	 */
	public static Object getSeviceOfLocal(String serviceId) {
		Object obj = null;
		try {
			obj = Class.forName(serviceId).newInstance();
		} catch (Exception ex) {
			throw new RuntimeException(AppframeLocaleFactory.getResource("com.ai.appframe2.service.ServiceFactory.local_err")
							+ " serviceId:" + serviceId, ex);
		}
		return obj;
	}
	/**
	 * Asks MiscHelper for the implementation class of the interface and instantiates it on each
	 * call.
	 */
	public static Object getSeviceOfLocal(Class interClass) {
		Object obj = null;
		try {
			obj = MiscHelper.getImplClassByInterClassName(interClass).newInstance();
		} catch (Exception ex) {
			throw new RuntimeException(AppframeLocaleFactory.getResource("com.ai.appframe2.service.ServiceFactory.local_err")
							+ " interfaceClass:" + interClass.getName(), ex);
		}
		return obj;
	}
	public static Object getService(String serviceId) {
		return objIServiceInvoke.getService(serviceId);
	}
	public static Object getService(Class interfaceClass) {
		return objIServiceInvoke.getService(interfaceClass);
	}
	public static Object getCrossCenterService(String serviceId) {
		return objIServiceInvoke.getCrossCenterService(serviceId);
	}
	public static Object getCrossCenterService(Class interfaceClass) {
		return objIServiceInvoke.getCrossCenterService(interfaceClass);
	}
	/**
	 * Always throws a localized not-supported RuntimeException, as do the other methods with the
	 * same body.
	 */
	public static Class getValueInterfaceImplClass(Class clazz)
			throws Exception {
		throw new RuntimeException(AppframeLocaleFactory
				.getResource("com.ai.appframe2.service.ServiceFactory.not_support"));
	}
	public static Class getSeviceInterface(String serviceId) {
		throw new RuntimeException(AppframeLocaleFactory
				.getResource("com.ai.appframe2.service.ServiceFactory.not_support"));
	}
	public static String[] getSeviceIds(String likeName) {
		return getServiceFactoryInterface().getSeviceIds(likeName);
	}
	/**
	 * Uses the factory from DefaultServerServiceInvokeImpl, not the configured invoker.
	 */
	public static ServiceFactoryInterface getServiceFactoryInterface() {
		return DefaultServerServiceInvokeImpl.getFactory();
	}
	public static Object[] getServiceOnAllService(String serviceId) {
		throw new RuntimeException(AppframeLocaleFactory
				.getResource("com.ai.appframe2.service.ServiceFactory.not_support"));
	}
	public static void addModule(String fileName) throws Exception {
		getServiceFactoryInterface().addModule(fileName);
	}
	public static void removeAllModule() {
		throw new RuntimeException(AppframeLocaleFactory
				.getResource("com.ai.appframe2.service.ServiceFactory.not_support"));
	}
	public static void reload() throws Exception {
		throw new RuntimeException(AppframeLocaleFactory
				.getResource("com.ai.appframe2.service.ServiceFactory.not_support"));
	}
	public static IServiceInvoke getServiceInvoke() {
		return objIServiceInvoke;
	}
}
