/*
 * Builds on the parsed configuration to answer service lookups at runtime. After the base
 * constructor reads the XML, initialServiceInfo indexes the EJB and web contexts by id and loads
 * each in-use module file into a map from service id to ServicItemDefine. Context lookups replace
 * a null or empty name with the configured default, then either rotate through the used entries or
 * return all of them. createVModule2 builds module XML in memory for a service that has no file
 * and keeps its bytes, so removeModule can rebuild the service map by reloading every remaining
 * module, virtual ones included.
 */
package com.ai.appframe2.service;

import com.ai.appframe2.common.ClassLoaderUtil;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.util.XmlUtil;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class ServiceConfigRuntime extends ServiceConfigDefine {

	private static transient Log log = LogFactory
			.getLog(ServiceConfigRuntime.class);
	
	private static boolean isCreateVModule = true;

	
	/**
	 * TreeMap keeps the ids sorted, so getSeviceIds returns matches in ascending id order. TreeMap
	 * rejects null keys, so a service definition with a null id makes put throw.
	 */
	protected Map m_runtime_servicedefine = new TreeMap();//服务的定义信息，key: serviceid , value: ServiceModuleDefine.ServicItemDefine
	
	/**
	 * Keyed by context id. A later context with the same id replaces the earlier one. A null id,
	 * or a lookup with a null default name, throws NullPointerException in the TreeMap.
	 */
	protected Map m_runtime_ejbcontext = new TreeMap();
	protected Map m_runtime_webcontext = new TreeMap();
	/**
	 * Keyed by the Module instance itself, so two modules pointing at the same file keep separate
	 * contents.
	 */
	private Map m_vmodule_content = new IdentityHashMap();//虚拟模块的内容，key: Module , value: byte[]
	
	public static void main(String args[]) throws Exception{
		InputStream  in=Thread.currentThread().getContextClassLoader().getResourceAsStream("ai-service-config.xml");
		ServiceConfigRuntime define = new ServiceConfigRuntime(in);
		StringWriter writer = new StringWriter();
		XmlUtil.writerXml(writer, define.createElement());
		System.out.println(writer.toString());
		define.getServiceDefine("com.ai.service.TestSRV");
	}
	
	public ServiceConfigRuntime(InputStream in) throws Exception{
		super(in);
		this.initialServiceInfo();
	}
	/**
	 * When the resource is not found, url is null and the log call throws NullPointerException
	 * before any stream is opened.
	 */
	public static ServiceConfigRuntime createInstance(String configFileName) throws Exception{
		URL url= Util.getResource(ServiceConfigRuntime.class,configFileName);
		log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.service.ServiceConfigRuntime.load_config_info",new String[] {configFileName,url.getPath()}));
		InputStream in = Util.getResourceAsStream(ServiceConfigRuntime.class,configFileName);
		ServiceConfigRuntime result = new ServiceConfigRuntime(in);
		in.close(); 
		return result;
		
	}
	
	/**
	 * The module is added as in use and loaded from the classpath or the file system. Its service
	 * ids are added to the shared map and replace any existing entries with the same id.
	 */
	public synchronized void addModule(String fileName) throws Exception{
		Module module = new Module(fileName, true);
		modules.add(module);
		
		this.initialModule(module);
	}

	public void addModule(String fileName, InputStream in) throws Exception{
		Module module = new Module(fileName, true);
		modules.add(module);
		
		// The caller's stream is read but not closed here.
		this.initialModule(module, in);
	}
	
	public void removeModule(String fileName) throws Exception{
		// The whole map is cleared and then refilled from every remaining module in list order.
		// Virtual modules are re-read from their stored bytes, so their services survive the
		// rebuild.
		this.m_runtime_servicedefine.clear();
		
		for(int i = 0; i < this.modules.size(); i ++){
			Module module = (Module)modules.get(i);
			
			if(module.file.equalsIgnoreCase(fileName)){
				// Every module whose file matches, ignoring case, is dropped together with its
				// stored content. The i-- keeps the loop on the element that shifts down into the
				// freed slot.
				this.m_vmodule_content.remove(modules.remove(i--));
			}else if(this.m_vmodule_content.containsKey(module)){
				this.initialModule(module, new ByteArrayInputStream((byte[])this.m_vmodule_content.get(module)));
			}else{
				this.initialModule(module);
			}
		}
	}

	public void removeAllModule(){
		this.m_runtime_servicedefine.clear();
		this.modules.clear();
	}
	
	protected void initialModule(Module module, InputStream in) throws Exception{
		ServiceModuleDefine define = new ServiceModuleDefine(in);
		List l = define.getServics();
		for (int j = 0; j < l.size(); j++){
			ServiceModuleDefine.ServicItemDefine item = (ServiceModuleDefine.ServicItemDefine)l.get(j);
			// A duplicate id is only logged. The put still runs, so the module loaded last wins.
			if(this.m_runtime_servicedefine.containsKey(item.getServiceId())){
				log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.service.ServiceConfigRuntime.srv_def_conflict",new String[] {item.getServiceId(),module.file}));
			}
			this.m_runtime_servicedefine.put(item.getServiceId(), item);
		}

	}
	
	protected void initialModule(Module module) throws Exception{
		if(! module.isUse){
			return;
		}
		
		// The classpath is tried first. If that fails, the path is opened on the file system,
		// where FileInputStream throws when the file is missing.
		InputStream in = Util.getResourceAsStream(
				ServiceConfigRuntime.class,module.file);
		if(in == null){
			in = new FileInputStream(module.file);
			if (in == null)
				throw new RuntimeException("Cannot load service file: " + module.file);
			else{
				log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.service.ServiceConfigRuntime.srv_load_success",new String[] {module.file}));
			}
		}else{
			log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.service.ServiceConfigRuntime.srv_load_success",new String[] {module.file}));
		}
		this.initialModule(module, in);
	}
	/**
	 * 初始化ejb context、web context及各模块的服务定义
	 */
	protected void initialServiceInfo() throws Exception {
		
		//初始化ejb Context
		for(int i = 0; i < ejbContexts.size(); i ++){
			// Contexts are indexed by id for the name lookups below.
			EjbContext ejbContext = (EjbContext)ejbContexts.get(i);
			m_runtime_ejbcontext.put(ejbContext.id, ejbContext);
		}
		//初始化web Context
		for(int i = 0; i < webContexts.size(); i ++){
			WebContext webContext = (WebContext)webContexts.get(i);
			m_runtime_webcontext.put(webContext.id, webContext);
		}
		
		// 初始化于service相关的定义
		for (int i = 0; i < this.modules.size(); i++)
		{
			Module module = (Module)modules.get(i);
			// A failing module is logged and skipped, so one bad file does not stop the rest from
			// loading.
			try{
				initialModule(module);
			}catch(Throwable e){
				log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.service.ServiceConfigRuntime.init_srv_error",new String[] {module.file}), e);
			}
			
		}

		
	}
	
	/**
	 * 获取服务的定义信息
	 * 
	 * @param serviceId
	 * @return 未定义时返回null
	 */
	public ServiceModuleDefine.ServicItemDefine getServiceDefine(String serviceId){
		return (ServiceModuleDefine.ServicItemDefine)m_runtime_servicedefine.get(serviceId);
	}
	/**
	 * 构建一个虚拟的模块文件。为一个服务xxxSRV构建Vmodule。约定实现类在impl包下，名为xxxSRVImpl
	 * 约定接口在interfaces包下
	 * 该模块只是在内存中存在
	 * @param serviceId
	 */
	public void createVModule2(String serviceId){
		
		// Example: for "com.ai.appframe2.demo.svc.OrderSRV" the interface is
		// com.ai.appframe2.demo.svc.interfaces.IOrderSRV and the implementation is
		// com.ai.appframe2.demo.svc.impl.OrderSRVImpl.
		String implClassName = getImplClassName(serviceId);
		String interfacClassName = getInterfaceName(serviceId);
		// The module id is everything before the last dot and the service id is everything after
		// it. An id with no dot makes substring(0, -1) throw.
		int point = serviceId.lastIndexOf(".");
		String moduleName = serviceId.substring(0,point );
		String id = serviceId.substring(point + 1);
		StringBuilder sb = new StringBuilder();
		Element module = XmlUtil.createElement("module", "");
		module.addAttribute("id", moduleName);
		module.addAttribute("name", "VirtualModule:" + moduleName);
		Element e  = module.addElement("service");
		e.addAttribute("id", id);
		e.addAttribute("name", "VirtualService:" + id);
		e.addAttribute("interface", interfacClassName);
		e = e.addElement("impl-define");
		e.addAttribute("type", "singleton");
		e.addAttribute("use", "true");
		e.addAttribute("impl-class",implClassName);
		String joinType = "";
		// Only ids not ending in "SRV" get an explicit join transaction type; ids ending in "SRV"
		// get no transaction-type attribute.
		if(!serviceId.endsWith("SRV")){
			joinType = "join";//对于非（XXXSRV）接口，为其分配join的事物
			e.addAttribute("transaction-type", joinType);
		}
		StringWriter writer = new StringWriter();
		try{
			XmlUtil.writerXml(writer, module);
			// getBytes uses the platform default charset, and the same bytes are parsed now and
			// again by removeModule.
			byte[] content = writer.getBuffer().toString().getBytes();
			ByteArrayInputStream in=new ByteArrayInputStream (content);
			log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.service.ServiceConfigRuntime.construct_virtual_srv", new String[] {serviceId,interfacClassName,implClassName,joinType}));
			this.addModule(moduleName,in);
			// addModule appended the module last, so the final list element is the one whose bytes
			// are stored.
			this.m_vmodule_content.put(modules.get(modules.size() - 1), content);
		}catch(Exception ex){
			if(ex instanceof RuntimeException){
				throw (RuntimeException)ex;
			}else{
				throw new RuntimeException(ex);
			}
		}
		
	}
	
	public Class getServiceInterface(String serviceId){
		
		ServiceModuleDefine.ServicItemDefine define = this.getServiceDefine(serviceId);
		// An unknown id raises a RuntimeException with a localized message, and a class-loading
		// failure is wrapped the same way with the cause kept.
		if (define == null)
		{
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.service.ServiceConfigRuntime.no_service",new String[] {serviceId});
			throw new RuntimeException(msg);
		}
		 
		try {
			return ClassLoaderUtil.loadClass(define
					.getInterfaceName());
		} catch (Exception e) {
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.service.ServiceConfigRuntime.no_interface",new String[] {serviceId,define.getInterfaceName()});
			throw new RuntimeException(msg, e);
		}
		
	}
	
	/**
	 * 获取指定Context, 这是EJB或RMI的context
	 * 
	 * @param contextName
	 * @return
	 */
	public Context getEJBContext(String contextName){

		if (contextName == null || contextName.length() == 0)
			contextName = this.getDefaultEJBContextName();
				
		Context result = null;
		
		if (result == null){
			
			// Each call builds a fresh InitialContext from the next round-robin item. An unknown
			// name gets null from the map, and the call then throws NullPointerException.
			Properties p = ((EjbContext)this.m_runtime_ejbcontext.get(contextName)).getEjbContextItem();
			
			try {
				result = new InitialContext(p);
			} catch (NamingException ex) {
				throw new RuntimeException(ex);
			}
		}
	
		return result;
	}	
	public Context[] getEjbContexts(String contextName){
		if (contextName == null || contextName.length() == 0){
			contextName = this.getDefaultEJBContextName();
		}
		
		// One InitialContext is built per used item, in list order. The first failure is logged
		// and thrown, so no partial array is returned.
		Properties[] ejbContextProterties = ((EjbContext)this.m_runtime_ejbcontext.get(contextName)).getUseItems();

		Context[] result = new Context[ejbContextProterties.length];
		
		for (int i = 0; i < ejbContextProterties.length; i++)
			try{
				result[i] = new InitialContext(ejbContextProterties[i]);
			} catch (Exception ex) {
				String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.service.ServiceConfigRuntime.init_err")
						+ contextName + ejbContextProterties[i];
				log.error(msg, ex);
				throw new RuntimeException(msg, ex);
			}
		return result;
	}	
	
	/**
	 * 返回web　server地址
	 * @param contextName
	 * @return
	 */
	public String getWebContext(String contextName){
		if (contextName == null || contextName.length() == 0)
			contextName = this.getDefaultWebContextName();
		// Returns the next used server address in rotation, advancing the shared cursor of that
		// WebContext.
		WebContext webContext = (WebContext)this.m_runtime_webcontext.get(contextName);
		
		return webContext.getWebContextItem();
	}
	
	public String[] getWebContexts(String contextName){
		if (contextName == null || contextName.length() == 0)
			contextName = this.getDefaultWebContextName();
		WebContext webContext = (WebContext)this.m_runtime_webcontext.get(contextName);
		
		return (String[])webContext.getUseItems().toArray(new String[0]);
	}
	
	// 模糊查sevice id
	public String[] getSeviceIds(String likeName){
		List result = new ArrayList();
		String serviceId = "";
		for(Iterator it = this.m_runtime_servicedefine.keySet().iterator(); it.hasNext();){
			serviceId = (String)it.next();
			// The match is a case-sensitive substring test, so an empty likeName matches every id.
			if(serviceId.indexOf(likeName) >= 0){
				result.add(serviceId);
			}
		}
		
		return (String[])result.toArray(new String[0]);
	}
	
	private String getInterfaceName(String serviceId){
		if(serviceId.indexOf(".srv.") > 0){
			// replaceAll takes a regular expression, so each dot in ".srv." matches any character,
			// and every match in the id is replaced.
			return serviceId.replaceAll(".srv.", ".interfaces.");
		}else{
			// The search finds the first dot at or after index 20, then the dot after it, and
			// inserts ".interfaces.I" there. In the example above these are the dots at 21 and 25.
			// If there is no second dot, substring throws StringIndexOutOfBoundsException.
			int index = serviceId.indexOf(".",20);
			index = serviceId.indexOf(".",index + 1);
			return serviceId.substring(0,index) + ".interfaces.I"+ serviceId.substring(index + 1);
		}
	}
	private String getImplClassName(String serviceId){
		if(serviceId.indexOf(".srv.") > 0){
			return serviceId.replaceAll(".srv.", ".impl.") + "Impl";
		}else{
			try{
				int index = serviceId.indexOf(".",20);
				index = serviceId.indexOf(".",index + 1);
				// The same two-dot split as getInterfaceName, but ".impl" goes before the
				// remaining ".Name" and "Impl" is appended. Failures are printed and rethrown
				// unchecked.
				return serviceId.substring(0,index) + ".impl" + serviceId.substring(index) + "Impl";
			}catch(Throwable ex){
				ex.printStackTrace();
				if(ex instanceof RuntimeException){
					throw (RuntimeException)ex;
				}else{
					throw new RuntimeException(ex);
				}
			}
		}
	}
}
