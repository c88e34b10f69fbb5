/*
 * Builds service objects from service ids. Each id is looked up in a runtime configuration loaded
 * from ai-service-config.xml, and the implementation type string of its definition chooses a
 * builder. Most builders wrap a target in a proxy from ProxyFactory: a new pojo, an EJB created
 * through its home interface, or a locator stub bound to a web service endpoint. The proxy gets a
 * listener handle chosen by the definition's listen flag, then setServiceInfo sets names and
 * transaction data, registers listeners and injects properties, which may build other services
 * through getService. Singleton and action proxies are kept by id in a shared cache map, and
 * getServiceOnAllService builds one object per configured EJB or web context; failures are logged
 * and rethrown unchecked.
 */
package com.ai.appframe2.service;

import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.RemoteDataStore;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.service.ServiceModuleDefine.ServicImplEjbDefine;
import com.ai.appframe2.service.ServiceModuleDefine.ServicImplPojoDefine;
import com.ai.appframe2.service.ServiceModuleDefine.ServicItemDefine;
import com.ai.appframe2.service.proxy.AOPProxy;
import com.ai.appframe2.service.proxy.BaseProxy;
import com.ai.appframe2.service.proxy.NullServiceManagerHandleImpl;
import com.ai.appframe2.service.proxy.ProxyFactory;
import com.ai.appframe2.service.proxy.ServiceManagerHandleImpl;
import com.ai.appframe2.service.proxy.ServletProxy;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.rmi.PortableRemoteObject;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceFactoryNewImpl implements ServiceFactoryInterface {
	private static transient Log log = LogFactory
			.getLog(ServiceFactoryNewImpl.class);

	/**
	 * Shared by the constructor and reload, so both always read the same configuration file.
	 */
	private static String m_configName = "ai-service-config.xml";

	/**
	 * Every lookup of definitions, interfaces and contexts goes through this field; reload swaps
	 * in a new instance.
	 */
	private ServiceConfigRuntime m_serviceConfig = null;
	
	/**
	 * Keyed by service id; it holds AOPProxy entries for the singleton type and ServletProxy
	 * entries for the action type. Each lookup casts the entry to its own proxy class, so an id
	 * must keep one implementation type while its entry stays cached. reload does not clear this
	 * map.
	 */
	private Map m_singletonServices = ServiceManager.getCacheManager().getMap("com.ai.appframe2.service.ServiceList");

	/**
	 * Small manual check: prints the ids the configuration returns for the filter passed, then
	 * creates one EJB directly and calls it, so it needs the configuration file and a reachable
	 * EJB server.
	 */
	public static void main(String[] args) throws Exception {
		ServiceFactoryNewImpl factory = new ServiceFactoryNewImpl();

		String[] ids = factory.getSeviceIds("");
		for (int i = 0; i < ids.length; i++) {
			System.out.println(ids[i]);
		}

		RemoteDataStore obj = (RemoteDataStore) factory
				.getEJBObject("com.ai.appframe.service.RemoteDataStore");
		System.out.print(obj);
		System.out.println(obj.getSysDate());
	}

	public ServiceFactoryNewImpl() {
		try {
			// A configuration that cannot load makes construction fail at once with the cause
			// wrapped, instead of leaving a factory with a null configuration.
			m_serviceConfig = ServiceConfigRuntime
					.createInstance(m_configName);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * 取得接口实现的Servlet代理对象
	 * 
	 * @param define
	 */
	private BaseProxy getServletServiceObject(ServicItemDefine define) {
		BaseProxy result = null;
		try {
			// Cached path for the action type: the first call builds and stores the proxy, and
			// later calls return the same object.
			result = (ServletProxy) m_singletonServices.get(define.getServiceId());
			if (result == null) {
				Class interfaceClass = m_serviceConfig
						.getServiceInterface(define.getServiceId());
				ServletProxy tmpProxy = ProxyFactory.getServletProxyInstance(
						define.getServiceId(), define, interfaceClass);

				// setServiceInfo calls addListeners on the handle, so a handle must be set before
				// it; the null handle stands in when the definition does not listen.
				if (define.isListen()) {
					tmpProxy.setServiceManagerHandle(new ServiceManagerHandleImpl());
				}else {
					tmpProxy.setServiceManagerHandle(new NullServiceManagerHandleImpl());
				}
				tmpProxy.setServiceName(define.getServiceId());
				// The context name comes from the module's action deploy server, unlike the
				// overload below, which takes it from the caller.
				tmpProxy.setContextName(define.getModule().getActionDeployServer());
				result = tmpProxy;
				// Configured before it is stored, so a failure in listener setup or property
				// injection leaves nothing cached and the next call builds again.
				setServiceInfo(result, define);
				m_singletonServices.put(define.getServiceId(), result);
			}
		} catch (Exception ex) {
			log.error(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.obtain_obj_error",  new String[] { define.toString() }),ex);
			// Unchecked exceptions pass through unchanged; checked ones are wrapped with their
			// message kept.
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				throw new RuntimeException(ex.getMessage(), ex);
			}

		}
		return result;
	}

	/**
	 * 取得接口实现的Servlet代理对象
	 * 
	 * @param define
	 */
	private Object getServletServiceObject(ServicItemDefine define,
			String contextName) {
		// Uncached variant used by getServiceOnAllService, which builds one proxy per web context
		// name; each call returns a new proxy.
		try {
			Class interfaceClass = m_serviceConfig.getServiceInterface(define
					.getServiceId());
			ServletProxy result = ProxyFactory.getServletProxyInstance(define
					.getServiceId(), define, interfaceClass);
			if (define.isListen()) {
				result.setServiceManagerHandle(new ServiceManagerHandleImpl());
			}else {
				result.setServiceManagerHandle(new NullServiceManagerHandleImpl());
			}
			result.setServiceName(define.getServiceId());
			result.setContextName(contextName);
			setServiceInfo(result, define);
			return result;
		} catch (Throwable ex) {
			log.error(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.obtain_obj_error",  new String[] { define.toString() }),ex);
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				throw new RuntimeException(ex);
			}
		}

	}

	/**
	 * 取得WebService接口实现的AOP代理对象
	 * 
	 * @param define
	 */
	protected BaseProxy getWebServiceObject(ServicItemDefine define,
			String contextName) {
		try {
			// The slash is added so the implementation name becomes a path segment: a base ending
			// in "/app" becomes "/app/", and with implementation class OrderSrv the endpoint path
			// ends in "/app/OrderSrv".
			String url = getWebContext(contextName);
			if (!url.endsWith("/"))
				url += "/";
			ServicImplPojoDefine pojoDefine = (ServicImplPojoDefine) define
					.getUseServicImplDefine();
			// For this type the pojo implementation class is only a name in the endpoint URL; it
			// is never loaded here.
			String serviceName = pojoDefine.getImplClass();
			AOPProxy result = null;

			Class interfaceClass = m_serviceConfig.getServiceInterface(define
					.getServiceId());
			result = ProxyFactory.getAOPProxyInstance(define.getServiceId(),
					define, interfaceClass);
			if (define.isListen()) {
				result.setServiceManagerHandle(new ServiceManagerHandleImpl());
			}else {
				result.setServiceManagerHandle(new NullServiceManagerHandleImpl());
			}

			String serviceUrl = url + serviceName;
			// A malformed endpoint raises MalformedURLException, which the catch below wraps.
			URL endPoint = new URL(serviceUrl);
			// 生成本地Stub
			Object localService = getObjectByClassName(define
					.getInterfaceName()
					+ "ServiceLocator");

			// Takes the first public method whose single parameter is a URL. getMethods has no
			// fixed order, so the locator should expose only one such method.
			Method[] methods = localService.getClass().getMethods();
			Method stubGetMethod = null;
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getParameterTypes() != null
						&& methods[i].getParameterTypes().length == 1
						&& methods[i].getParameterTypes()[0]
								.equals(java.net.URL.class)) {
					stubGetMethod = methods[i];
					break;
				}
			}
			// A locator without such a method raises a checked Exception, which the catch turns
			// into a RuntimeException.
			if (stubGetMethod == null) {
				String msg = "Maybe webservice axis sub generates error?";
				log.error(msg);
				throw new Exception(msg);
			}
			// The call returns the client stub bound to the endpoint, and the stub becomes the
			// proxy's target.
			Object obj = stubGetMethod.invoke(localService, new Object[] {
					endPoint});

			result.setTargetObject(obj);

			setServiceInfo(result, define);
			return result;
		} catch (Throwable ex) {
			log.error(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.obtain_obj_error",  new String[] { define.toString() }),ex);
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				throw new RuntimeException(ex);
			}
		}
	}
	
	/**
	 * 取得XFire接口实现的代理对象，当前始终返回null
	 * 
	 * @param define
	 */
	protected BaseProxy getXfireObject(ServicItemDefine define,
			String contextName) {
		try {
			String url = getWebContext(contextName);
			if (!url.endsWith("/"))
				url += "/";

			ServicImplPojoDefine pojoDefine = (ServicImplPojoDefine) define
					.getUseServicImplDefine();
			pojoDefine.getImplClass();

			AOPProxy result = null;
			
			return result;
		} catch (Throwable ex) {
			log.error(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.obtain_obj_error",  new String[] { define.toString() }),ex);
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 * 取得EJB接口实现的AOP代理对象
	 * 
	 * @param define
	 */
	protected BaseProxy getEJBServiceObject(ServicItemDefine define) {

		try {
			// Opens a naming context on the module's EJB deploy server and closes it after the
			// proxy is built; the proxy keeps the created remote object, not the context.
			Context context = m_serviceConfig
					.getEJBContext(define.getModule().getEjbDeployServer());

			BaseProxy result = getEJBServiceObject(define, context);
			context.close();
			return result;
		} catch (Exception ex) {
			log.error(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.obtain_obj_error",  new String[] { define.toString() }),ex);
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 * 取得EJB接口实现的AOP代理对象
	 * 
	 * @param define
	 */
	protected AOPProxy getSRVEJBStubServiceObject(ServicItemDefine define) {

		try {
			// Same open, delegate and close sequence as getEJBServiceObject, but it returns the
			// SRV stub proxy.
			Context context = m_serviceConfig
					.getEJBContext(define.getModule().getEjbDeployServer());

			AOPProxy result = getSRVEJBStubServiceObject(define, context);
			context.close();
			return result;
		} catch (Exception ex) {
			log.error(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.obtain_obj_error",  new String[] { define.toString() }),ex);
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 * Builds an EJB proxy that works against two interfaces: the service interface from the
	 * configuration and a second interface that ProxyFactory resolves from the interface name with
	 * "SRV" appended.
	 */
	protected AOPProxy getSRVEJBStubServiceObject(ServicItemDefine define,
			Context context) {
		try {
			ServicImplEjbDefine ejbDefine = (ServicImplEjbDefine) define
					.getUseServicImplDefine();

			Class serviceInterface = m_serviceConfig.getServiceInterface(define
					.getServiceId());
			// An interface name of IOrderSV, for example, asks ProxyFactory for IOrderSVSRV.
			Class proxyInterfaceClass = ProxyFactory.getSRVInterfaceClass(define
					.getInterfaceName()+"SRV", define,
					serviceInterface);
			AOPProxy result = ProxyFactory.getSRVEJBStubProxyInstance(define
					.getServiceId(), define, serviceInterface,
					proxyInterfaceClass);
			if (define.isListen()) {
				result.setServiceManagerHandle(new ServiceManagerHandleImpl());
			}else {
				result.setServiceManagerHandle(new NullServiceManagerHandleImpl());
			}

			// Looks up the home through JNDI, narrows it to the home interface class for RMI-IIOP,
			// then calls its no-argument create reflectively.
			Object obj = context.lookup(ejbDefine.getJndi());

			Class homeClass = Class.forName(ejbDefine.getHomeInterface());

			EJBHome home = (EJBHome) PortableRemoteObject.narrow(obj, homeClass);

			Object ebjObject = homeClass.getMethod("create").invoke(home, null);

			result.setTargetObject(ebjObject);

			setServiceInfo(result, define);
			return result;
		} catch (Exception ex) {
			log.error(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.obtain_obj_error",  new String[] { define.toString() }),ex);
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 * 取得EJB接口实现的AOP代理对象
	 * 
	 * @param define
	 */
	protected BaseProxy getEJBServiceObject(ServicItemDefine define,
			Context context) {
		// Creates the remote EJB first and only then builds the proxy, so a failed lookup or
		// create leaves no proxy behind. getServiceOnAllService passes in each context it gets
		// from the configuration.
		try {
			ServicImplEjbDefine ejbDefine = (ServicImplEjbDefine) define
					.getUseServicImplDefine();

			Object obj = context.lookup(ejbDefine.getJndi());

			Class homeClass = Class.forName(ejbDefine.getHomeInterface());

			// PortableRemoteObject.narrow is needed before the cast, because a remote reference
			// returned from a lookup may not be castable to the home type directly.
			EJBHome home = (EJBHome) PortableRemoteObject.narrow(obj, homeClass);

			Object srv = homeClass.getMethod("create").invoke(home, null);

			AOPProxy result = ProxyFactory.getAOPProxyInstance(define
					.getServiceId(), define, m_serviceConfig
					.getServiceInterface(define.getServiceId()));
			if (define.isListen()) {
				result.setServiceManagerHandle(new ServiceManagerHandleImpl());
			}else {
				result.setServiceManagerHandle(new NullServiceManagerHandleImpl());
			}
			result.setTargetObject(srv);

			setServiceInfo(result, define);
			return result;
		} catch (Exception ex) {
			log.error(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.obtain_obj_error",  new String[] { define.toString() }),ex);
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				throw new RuntimeException(ex);
			}
		}
	}

	public Object getEJBObject(String serviceId) {

		// Returns the bare remote EJB: no proxy, no listeners, no transaction data and no injected
		// properties.
		ServicItemDefine define = m_serviceConfig.getServiceDefine(serviceId);

		try {
			Context context = m_serviceConfig
					.getEJBContext(define.getModule().getEjbDeployServer());

			ServicImplEjbDefine ejbDefine = (ServicImplEjbDefine) define
					.getUseServicImplDefine();

			Object obj = context.lookup(ejbDefine.getJndi());

			Class homeClass = Class.forName(ejbDefine.getHomeInterface());

			EJBHome home = (EJBHome) PortableRemoteObject.narrow(obj, homeClass);

			Object srv = homeClass.getMethod("create").invoke(home, null);
			return srv;
		} catch (Exception ex) {
			log.error(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.obtain_obj_error",  new String[] { define.toString() }),ex);
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 * 取得接口实现的AOP代理对象
	 * 
	 * @param define
	 */
	protected BaseProxy getSingletonServiceObject(ServicItemDefine define) {

		// Returns the cached proxy when there is one. Otherwise it builds a proxy around a single
		// new instance of the implementation class and stores it once setup has succeeded.
		BaseProxy result = (AOPProxy) m_singletonServices.get(define.getServiceId());
		if (result == null) {
			// The cast sits outside the try, so a definition without a pojo implementation fails
			// with ClassCastException and no log entry from this method.
			ServicImplPojoDefine pojoDefine = (ServicImplPojoDefine) define
					.getUseServicImplDefine();
			try {
				Class interfaceClass = getSeviceInterface(define.getServiceId());
				AOPProxy tmpProxy = ProxyFactory.getAOPProxyInstance(define
						.getServiceId(), define, interfaceClass);

				if (define.isListen()) {
					tmpProxy.setServiceManagerHandle(new ServiceManagerHandleImpl());
				}else {
					tmpProxy.setServiceManagerHandle(new NullServiceManagerHandleImpl());
				}
				// The target comes from the implementation class's no-argument constructor.
				tmpProxy.setTargetObject(getObjectByClassName(pojoDefine
						.getImplClass()));

				result = tmpProxy;
				setServiceInfo(result,define);
			} catch (Exception ex) {
				log.error(AppframeLocaleFactory
						.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.get_srv_error",  new String[] { define.getServiceId() }),ex);
				if (ex instanceof RuntimeException) {
					throw (RuntimeException) ex;
				} else {
					throw new RuntimeException(ex);
				}
			}
			// Reached only when building succeeded, because every failure above throws.
			m_singletonServices.put(define.getServiceId(), result);
		}
		return result;
	}

	/**
	 * 取得接口实现的AOP代理对象
	 * 
	 * @param define
	 */
	protected BaseProxy getSimpleServiceObject(ServicItemDefine define) {
		// Uncached: each call creates a new proxy and a new target instance.
		ServicImplPojoDefine pojoDefine = (ServicImplPojoDefine) define
				.getUseServicImplDefine();
		AOPProxy result = null;
		try {
			Class interfaceClass = m_serviceConfig.getServiceInterface(define
					.getServiceId());
			result = ProxyFactory.getAOPProxyInstance(define.getServiceId(),
					define, interfaceClass);

			if (define.isListen()) {
				result.setServiceManagerHandle(new ServiceManagerHandleImpl());
			}else {
				result.setServiceManagerHandle(new NullServiceManagerHandleImpl());
			}
			result.setTargetObject(getObjectByClassName(pojoDefine
					.getImplClass()));
			setServiceInfo(result, define);
			return result;
		} catch (Exception ex) {
			log.error(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.get_srv_error",  new String[] { define.getServiceId() }),ex);
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				throw new RuntimeException(ex);
			}
		}

	}

	/**
	 * 取得接口实现的本地缺省对象
	 * 
	 * @param define
	 */
	protected Object getSelfServiceObject(ServicItemDefine define) {
		// Returns the bare implementation instance, so calls skip the proxy, listeners,
		// transaction settings and property injection.
		ServicImplPojoDefine pojoDefine = (ServicImplPojoDefine) define
				.getUseServicImplDefine();

		try {
			return getObjectByClassName(pojoDefine.getImplClass());
		} catch (Exception ex) {
			log.error(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.get_srv_error",  new String[] { define.getServiceId() }),ex);
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				throw new RuntimeException(ex);
			}
		}

	}

	/**
	 * 根据类名取得相应的Java对象引用
	 * 
	 * @param className
	 */
	protected Object getObjectByClassName(String className) {
		try {
			// ProxyFactory chooses the class loader; newInstance needs an accessible no-argument
			// constructor, and its failures are logged with the class name.
			Class tmpClass = ProxyFactory.loadClass(className);
			return tmpClass.newInstance();
		} catch (Exception ex) {
			log.error(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.get_cla_error",  new String[] { className }),ex);
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 * 根据服务ID取得相应的Java对象引用
	 * 
	 * @param serviceId
	 * @param interfaceClass
	 */
	public Object getService(String serviceId, Class interfaceClass) {
		// Resolves the definition and dispatches on its implementation type. Matching ignores
		// case, and an unknown type raises an error naming the type and the definition.
		ServicItemDefine define = m_serviceConfig.getServiceDefine(serviceId);

		if (define == null)
			throw new RuntimeException(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.no_serivce",  new String[] { serviceId }));

		Object result = null;
		String implType = define.getUseServicImplDefine().getType();

		if (define == null)
			throw new RuntimeException(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.no_define",  new String[] { serviceId }));

		// The constant is the receiver, so a null type reaches the unsupported-type branch and
		// does not raise NullPointerException.
		if (ServiceConfigRuntime.S_SERVICE_TYPE_SELF
				.equalsIgnoreCase(implType)) {// self
			result = getSelfServiceObject(define);
		} else if (ServiceConfigRuntime.S_SERVICE_TYPE_EJB
				.equalsIgnoreCase(implType)) {// ejb
			result = getEJBServiceObject(define);
		} else if (ServiceConfigRuntime.S_SERVICE_TYPE_SRVEJBSTUB
				.equalsIgnoreCase(implType)) {// SRV ejb stub
			result = getSRVEJBStubServiceObject(define);
		} else if (ServiceConfigRuntime.S_SERVICE_TYPE_SIMPLE
				.equalsIgnoreCase(implType)) {// pojo
			result = getSimpleServiceObject(define);
		} else if (ServiceConfigRuntime.S_SERVICE_TYPE_SINGLETON
				.equalsIgnoreCase(implType)) {// singleton
			result = getSingletonServiceObject(define);
		} else if (ServiceConfigRuntime.S_SERVICE_TYPE_ACTION
				.equalsIgnoreCase(implType)) {
			// Only this branch and the singleton branch return a cached object; every other type
			// is built on each call.
			result = getServletServiceObject(define);
		} else if (ServiceConfigRuntime.S_SERVICE_TYPE_WEBSERVICE
				.equalsIgnoreCase(implType)) {
			// The web service and XFire types both take their context name from the module's web
			// service deploy server.
			result = getWebServiceObject(define, define.getModule()
					.getWebserviceDeployServer());
		} else if(ServiceConfigRuntime.S_SERVICE_TYPE_XFIRE.equalsIgnoreCase(implType)){
			result = getXfireObject(define, define.getModule()
					.getWebserviceDeployServer());
		} else { // unsupported type
			throw new RuntimeException(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.no_impltype",
							new String[] { implType, define.toString() }));
		}
		return result;
	}

	/**
	 * Shared final step for every proxy. It sets the name and the transaction name and type from
	 * the chosen implementation, registers listeners for the service interface on the handle, and
	 * injects properties last, after the proxy's other setup is done.
	 */
	protected void setServiceInfo(BaseProxy proxy, ServicItemDefine define) {
		proxy.setServiceName(define.getServiceId());
		proxy.setTransactionName(define.getUseServicImplDefine()
				.getTransactionName());
		proxy.setTransactionType(define.getUseServicImplDefine()
				.getTransactionType());

		// Callers must have set a handle before this call, or this step fails.
		proxy.getServiceManagerHandle().addListeners(
				m_serviceConfig.getServiceInterface(define.getServiceId()),
				define);
		
		setProperties(proxy, define);

	}

	/**
	 * Resolves the interface class from the configuration before delegating to the two-argument
	 * getService.
	 */
	public Object getService(String serviceId) {
		Class tmpClass = m_serviceConfig.getServiceInterface(serviceId);

		return getService(serviceId, tmpClass);
	}

	public ServicItemDefine getServiceDefine(String serviceId) {
		return m_serviceConfig.getServiceDefine(serviceId);
	}

	public String getWebContext(String name) {
		return m_serviceConfig.getWebContext(name);
	}

	public String[] getWebContexts(String name) {
		return m_serviceConfig.getWebContexts(name);
	}

	/** The runtime configuration of the services: its web contexts can be changed while the server runs. */
	public ServiceConfigRuntime getServiceConfig() {
		return m_serviceConfig;
	}

	/**
	 * Builds the service once for each deployment target. EJB types get one element for each
	 * context from getEjbContexts, and action, web service and XFire types one for each web
	 * context name; self, singleton and simple types always get one element.
	 */
	public Object[] getServiceOnAllService(String serviceId) {

		ServicItemDefine define = m_serviceConfig.getServiceDefine(serviceId);

		if (define == null)
			throw new RuntimeException(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.no_serivce",  new String[] { serviceId }));

		Object[] result = null;

		String implType = define.getUseServicImplDefine().getType();

		if (define == null)
			throw new RuntimeException(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.no_define",  new String[] { serviceId }));
		// Here the type string is the receiver, so a null type raises NullPointerException instead
		// of the unsupported-type error that getService gives.
		if (implType.equalsIgnoreCase(ServiceConfigRuntime.S_SERVICE_TYPE_SELF)) {// self
			// Array.newInstance creates a typed array of the service interface, so callers can
			// cast the result to that array type. Storing an element that does not implement the
			// interface raises ArrayStoreException.
			result = (Object[]) Array.newInstance(getSeviceInterface(serviceId),
					1);
			result[0] = getSelfServiceObject(define);
		} else if (implType
				.equalsIgnoreCase(ServiceConfigRuntime.S_SERVICE_TYPE_EJB)) {// ejb
			// If this returns no contexts, the result is an empty array and nothing is built.
			Context[] cs = m_serviceConfig.getEjbContexts(define.getModule()
					.getEjbDeployServer());

			result = (Object[]) Array.newInstance(getSeviceInterface(serviceId),
					cs.length);

			for (int i = 0; i < cs.length; i++) {
				result[i] = getEJBServiceObject(define, cs[i]);
			}
		}else if (implType
				.equalsIgnoreCase(ServiceConfigRuntime.S_SERVICE_TYPE_SRVEJBSTUB)) {// SRV ejb stub
			Context[] cs = m_serviceConfig.getEjbContexts(define.getModule()
					.getEjbDeployServer());

			result = (Object[]) Array.newInstance(getSeviceInterface(serviceId),
					cs.length);

			for (int i = 0; i < cs.length; i++) {
				result[i] = getSRVEJBStubServiceObject(define, cs[i]);
			}
		} else if (implType
				.equalsIgnoreCase(ServiceConfigRuntime.S_SERVICE_TYPE_ACTION)) {// action
			String[] cs = m_serviceConfig.getWebContexts(define.getModule()
					.getActionDeployServer());

			result = (Object[]) Array.newInstance(getSeviceInterface(serviceId),
					cs.length);

			for (int i = 0; i < cs.length; i++) {
				// Uses the uncached variant, so each call returns new servlet proxies, even though
				// getService caches them for this type.
				result[i] = getServletServiceObject(define, cs[i]);
			}
		} else if (implType
				.equalsIgnoreCase(ServiceConfigRuntime.S_SERVICE_TYPE_WEBSERVICE)) {// webservice
			String[] cs = m_serviceConfig.getWebContexts(define.getModule()
					.getWebserviceDeployServer());

			result = (Object[]) Array.newInstance(getSeviceInterface(serviceId),
					cs.length);

			for (int i = 0; i < cs.length; i++) {
				result[i] = getWebServiceObject(define, cs[i]);
			}
		} else if (implType
				.equalsIgnoreCase(ServiceConfigRuntime.S_SERVICE_TYPE_XFIRE)) {// xfire
			String[] cs = m_serviceConfig.getWebContexts(define.getModule()
					.getWebserviceDeployServer());

			result = (Object[]) Array.newInstance(getSeviceInterface(serviceId),
					cs.length);

			for (int i = 0; i < cs.length; i++) {
				result[i] = getXfireObject(define, cs[i]);
			}
		} else if (implType
				.equalsIgnoreCase(ServiceConfigRuntime.S_SERVICE_TYPE_SINGLETON)) {// singleton
			result = (Object[]) Array.newInstance(getSeviceInterface(serviceId),
					1);
			result[0] = getSingletonServiceObject(define);
		} else if (implType
				.equalsIgnoreCase(ServiceConfigRuntime.S_SERVICE_TYPE_SIMPLE)) {// pojo
			result = (Object[]) Array.newInstance(getSeviceInterface(serviceId),
					1);

			result[0] = getSimpleServiceObject(define);
		} else { // unsupported type
			throw new RuntimeException(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.no_impltype",
							new String[] { implType, define.toString() }));
		}
		return result;
	}

	public Class getSeviceInterface(String serviceId){
		return m_serviceConfig.getServiceInterface(serviceId);
	}
	
	/**
	 * Takes the id as a class name and loads it with Class.forName; no configuration lookup, no
	 * proxy, and a different class loader path from getObjectByClassName.
	 */
	public Object getSeviceOfLocal(String serviceId) {
		try {
			return Class.forName(serviceId).newInstance();
		} catch (Exception ex) {
			log.error(AppframeLocaleFactory
					.getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.construct_cla_error",  new String[] { serviceId }),ex);
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				throw new RuntimeException(ex);
			}
		}
	}

	public String[] getSeviceIds(String likeName) {
		return m_serviceConfig.getSeviceIds(likeName);
	}
	
    public String getImplClassName(String serviceId){
        ServicItemDefine define = m_serviceConfig.getServiceDefine(serviceId);
        if (define == null)
        	throw new RuntimeException(AppframeLocaleFactory
                    .getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.no_serivce",  new String[] { serviceId }));
        // Assumes a pojo implementation; for an EJB definition the cast throws ClassCastException,
        // which is not caught here.
        return ((ServicImplPojoDefine)define.getUseServicImplDefine()).getImplClass();
        
    }

    /**
     * 取得接口实现的Servlet代理对象
     * 
     * @param serviceId
     * @param contextName
     */
    public Object getServletServiceObject(String serviceId,
                                          String contextName) {
        // Unlike the private overloads, this always sets the listening handle whatever the
        // definition says, and it skips setServiceInfo, so no transaction data, listeners or
        // properties are applied.
        try {
            Class interfaceClass = m_serviceConfig.getServiceInterface(serviceId);
            ServletProxy result =  ProxyFactory.
                    getServletProxyInstance(serviceId, m_serviceConfig.
                                            getServiceDefine(serviceId),
                                            interfaceClass);
            result.setServiceManagerHandle(new ServiceManagerHandleImpl());
            result.setServiceName(serviceId);
            result.setContextName(contextName);
            return result;
        }
        catch (Throwable ex) {
        	log.error(AppframeLocaleFactory
                    .getResource("com.ai.appframe2.service.ServiceFactoryNewImpl.obtain_obj_error",  new String[] { serviceId }),ex);
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            }
            else {
                throw new RuntimeException(ex);
            }
        }

    }
    
    public Class getValueInterfaceImplClass(Class clazz) throws Exception{
  	  // Maps a value interface to its bean class. Example: com.x.ivalues.IOrderValue gives
  	  // IOrderValue, then OrderValue once the first character is dropped, then Order once cut at
  	  // the last "Value". The result is com.x.bo.OrderBean.
  	  String shortName = clazz.getName().substring(clazz.getName().lastIndexOf(".")+1);
  	  shortName = shortName.substring(1);
  	  // A simple name without "Value" makes lastIndexOf return -1, and substring then throws
  	  // StringIndexOutOfBoundsException.
  	  shortName = shortName.substring(0,shortName.lastIndexOf("Value"));
        // replaceAll takes a regular expression and replaces every "ivalues" in the package name,
        // not only the last segment.
        String name = clazz.getPackage().getName().replaceAll("ivalues","bo")+"."+shortName+"Bean";
        // Loaded through the thread's context class loader, which may differ from the loader of
        // this class.
        return Thread.currentThread().getContextClassLoader().loadClass(name);
    }
    public void addModule(String fileName) throws Exception{
    	m_serviceConfig.addModule(fileName);
    }
    
    public void removeAllModule(){
    	m_serviceConfig.removeAllModule();
    }
    
	public void reload() throws Exception{
		// If createInstance throws, the assignment never happens and the old configuration stays
		// in place. Objects already in m_singletonServices stay cached and keep being returned.
		m_serviceConfig = ServiceConfigRuntime.createInstance(m_configName);
	}
	
	/**
	 * Injects each configured property through a setter on the object's runtime class, which in
	 * setServiceInfo is the proxy. Setters are found by name, for example timeout becomes
	 * setTimeout.
	 */
	private void setProperties(Object result,ServiceModuleDefine.ServicItemDefine define ) {
		ServiceModuleDefine.PropertyDefine[] properties = define.getPropertiesArray();
		
		for(int i=0;i<properties.length;i++){
			
			try {
				String methodName = properties[i].getName();
				// An empty property name makes substring(0,1) throw, and the catch below wraps
				// that error.
				methodName = "set"+methodName.substring(0,1).toUpperCase()+methodName.substring(1);
				Class[] parameterTypes = new Class[1];
				Object[] parameterData = new Object[1];
				// A property without a ref carries a literal value. The first public method with
				// the setter name supplies the target type, and DataType.transfer converts the
				// string to it.
				if(StringUtils.isBlank(properties[i].getRef())){
					Method[] methods = result.getClass().getMethods();
					// With overloaded setters, which one matches depends on the unspecified order
					// from getMethods.
					for (int k = 0; k < methods.length; k++) {
						if (methodName.equals(methods[k].getName())) {
							try {
								parameterTypes[0] = methods[k].getParameterTypes()[0];
								parameterData[0] = DataType.transfer(properties[i].getValue(),parameterTypes[0].getName());
							}catch(Exception ex){
								log.error(ex.getMessage(),ex);
								throw new Exception("Failed to set property: "+methodName+" "+ex.getMessage());
							}
							break;
						}
					}
				}else{ //接口注入
					// A ref names another service. The parameter type is that service's interface,
					// and the value is the fully built service from getService, with its own
					// properties injected.
					parameterTypes[0] = m_serviceConfig.getServiceInterface(properties[i].getRef());
					parameterData[0] = getService(properties[i].getRef());
				}
				
				// Needs an exact public match on the resolved parameter type, or
				// NoSuchMethodException is thrown.
				Method setMethod = result.getClass().getMethod(methodName,parameterTypes);
				
				try{
					setMethod.invoke(result, parameterData);
				}catch(Exception ex){
					log.error(ex.getMessage(),ex);
					throw new Exception("Failed to call method: "+methodName+" "+ex.getMessage());
				}
			}catch(Exception ex){
				// The first failing property ends the loop. The properties after it are not set,
				// and the exception reaches the caller, so building the service fails.
				log.error(ex.getMessage(),ex);
				if (ex instanceof RuntimeException) {
					throw (RuntimeException) ex;
				} else {
					throw new RuntimeException(ex);
				}
			}
			
		}
	}
}
