/*
 * Holds a service configuration read from XML: the default EJB and web context names, the EJB
 * contexts (each a list of property sets), the web contexts (lists of server addresses) and the
 * module file entries. The InputStream constructor turns the root attributes and child elements
 * into inner-class objects, and createElement rebuilds an equivalent element tree, which toString
 * formats. EjbContext and WebContext each keep a full list plus a "use" list holding the same
 * objects, and their round-robin getters rotate over the used entries only. The inner classes are
 * non-static, so they are created through an enclosing instance.
 */
package com.ai.appframe2.service;

import com.ai.appframe2.util.XmlUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.dom4j.Element;

public class ServiceConfigDefine 
{
	
	public static String S_SERVICE_TYPE_SELF 	= "self";
	public static String S_SERVICE_TYPE_SIMPLE 	= "simple";
	public static String S_SERVICE_TYPE_SINGLETON 	= "singleton";
	public static String S_SERVICE_TYPE_EJB 		= "ejb";
	public static String S_SERVICE_TYPE_SRVEJBSTUB 	= "srvejbstub";
	public static String S_SERVICE_TYPE_ACTION 	= "action";
	public static String S_SERVICE_TYPE_WEBSERVICE = "webservice";
	public static String S_SERVICE_TYPE_XFIRE = "xfire";
	
	public static String S_TRANSACTION_TYPE_JOIN = "join";
	public static String S_TRANSACTION_TYPE_INDEPENDENCE = "independence";
	
	//获取支持的业务类型
	public static String[] getServiceTypes(){
		// A new array is built on every call, so a caller may change it without affecting later
		// calls; the xfire constant is not among the returned types.
		return new String[]{S_SERVICE_TYPE_SINGLETON,S_SERVICE_TYPE_SRVEJBSTUB,S_SERVICE_TYPE_EJB,S_SERVICE_TYPE_ACTION,S_SERVICE_TYPE_WEBSERVICE,S_SERVICE_TYPE_SIMPLE,S_SERVICE_TYPE_SELF };
	}
	//获取支持的交易类型
	public static String[] getTransactionTypes(){
		return new String[]{S_TRANSACTION_TYPE_JOIN,S_TRANSACTION_TYPE_INDEPENDENCE};
	}
	
	protected String defaultEJBContextName = "";//默认的RemoteContext名称;
	protected String defaultWebContextName = "";//默认的WebContext名称;
	protected List ejbContexts = new ArrayList();//所有的RemoteContext配置信息, EjbContext[]
	protected List webContexts = new ArrayList();//所有的WebContext配置信息, WebContext[]
	protected List modules = new ArrayList();//所有的模块配置信息，Module[]

	public ServiceConfigDefine(){
		
	}
	
	public ServiceConfigDefine(InputStream in) throws Exception
	{
		Element root = XmlUtil.parseXml(in);
		// dom4j's attributeValue returns null for an absent attribute, so the "" defaults hold
		// only for instances built with the no-argument constructor.
		defaultEJBContextName = root.attributeValue("default-ejb-context");
		defaultWebContextName = root.attributeValue("default-web-context");
		
		// Children of each kind are read in document order, so list positions, and the index-based
		// removes, follow the file order.
		List l = root.elements("ejb-context");
		for (int i = 0; i < l.size(); i++)
			ejbContexts.add(new EjbContext((Element)l.get(i)));
		
		l = root.elements("web-context");
		for (int i = 0; i < l.size(); i++)
			webContexts.add(new WebContext((Element)l.get(i)));
		
		l = root.elements("module");
		for (int i = 0; i < l.size(); i++)
			modules.add(new Module((Element)l.get(i)));
	}

	public void removeEjbContext(int index){
		this.ejbContexts.remove(index);
	}
	public void removeEjbContext(String id){
		for(int i = 0; i < this.ejbContexts.size(); i ++){
			// Ids are compared ignoring case; a context whose id is null throws
			// NullPointerException here.
			if ( ((EjbContext)ejbContexts.get(i)).id.equalsIgnoreCase(id) ) {
				ejbContexts.remove(i);
			}
		}
	}
	/**
	 * 增加ejb context
	 * @param aId
	 * @param aName
	 * @return 新建的ejbcontext 对象
	 */
	public EjbContext addEjbContext(String aId, String aName){
		// The new context starts with empty property and use lists; fill it through add before it
		// is asked for an item.
		EjbContext result = new EjbContext(aId, aName);
		this.ejbContexts.add(	result);
		return result;
	}
	public void addEjbContext(EjbContext context){
		this.ejbContexts.add(	context);
	}
	public void removeWebContext(int index){
		this.webContexts.remove(index);
	}
	public void removeWebContext(String id){
		for(int i = 0; i < this.webContexts.size(); i ++){
			if ( ((WebContext)webContexts.get(i)).id.equalsIgnoreCase(id) ) {
				webContexts.remove(i);
			}
		}
	}
	/**
	 * 增加WebContext
	 * @param aId
	 * @param aName
	 * @return 新建的WebContext 对象
	 */
	public WebContext addWebContext(String aId, String aName){
		WebContext result = new WebContext(aId, aName);
		this.webContexts.add(	result);
		return result;
	}
	public void addWebContext(WebContext context){
		this.webContexts.add(	context);
	}
	public void removeModule(int index){
		this.modules.remove(index);
	}
	public Module addModule(String aFile, boolean aIsUse){
		Module result = new Module(aFile, aIsUse);
		this.modules.add(result);
		return result;
	}
	public void addModule(Module module){
		this.modules.add(module);
	}
	
	/**
	 * 根据service 定义信息创建对应的XML 元素对象
	 * @return　Element
	 */
	public Element createElement(){
		// Children are written grouped by kind, all EJB contexts, then web contexts, then modules,
		// whatever their interleaving in the source file.
		Element e = XmlUtil.createElement("service", "");
		e.addAttribute("default-ejb-context", this.defaultEJBContextName);
		e.addAttribute("default-web-context", this.defaultWebContextName);
		
		for(int i = 0; i < this.ejbContexts.size(); i ++){
			e.add(((EjbContext)ejbContexts.get(i)).createElement());
		}
		for(int i = 0; i < this.webContexts.size(); i ++){
			e.add(((WebContext)webContexts.get(i)).createElement());
		}
		for(int i = 0; i < this.modules.size(); i ++){
			e.add(((Module)modules.get(i)).createElement());
		}
		return e;
	}
	
	public String toString() {
		return XmlUtil.formatElement(createElement());
	}

	//config entry
	public class ConfigEntry{
		public ConfigEntry(String aKey, String aValue){
			key = aKey;
			value = aValue;
		}
		public String key;
		public String value;
	}
	/**
	 * Keeps one Properties object per configured item in properties, and puts the same objects in
	 * useItem for the items marked for use.
	 */
	public class EjbContext{
		String id;
		String name;
		List properties = new ArrayList();//所有的配置,放入的是properties 对象
		List useItem = new ArrayList();//可用的配置。可以有多个,放入的是properties 对象
		/**
		 * Round-robin cursor. It is advanced before it is read, so the first call returns index 1
		 * when two or more items are in use.
		 */
		int point = 0;
		/**
		 * 新建一个EJBContext对象
		 * 
		 * @param aId
		 * @param aName
		 */
		public EjbContext(String aId, String aName){
			this.id = aId;
			this.name = aName;
		}
		
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public void setProperties(List properties) {
			this.properties = properties;
		}
		public void setUseItem(List useItem) {
			this.useItem = useItem;
		}
		public List getProperties(){
			return this.properties;
		}
		public List getUseItem() {
			return useItem;
		}
		
		/**
		 * Each item element becomes a Properties object filled from its p children. Properties is
		 * a Hashtable, so a p element lacking a name or value attribute makes put throw
		 * NullPointerException. The item joins useItem only when its use attribute, trimmed and
		 * compared ignoring case, is "true".
		 */
		public EjbContext(Element e){
			id = e.attributeValue("id");
			name = e.attributeValue("name");
			
			List l = e.elements("item");
			for (int i = 0; i < l.size(); i++)
			{
				Element t = (Element)l.get(i);
				List pList = t.elements("p");
				Properties tmp = new Properties();
				properties.add(tmp);
				for(int j = 0; j < pList.size(); j ++){
					Element pe = (Element)pList.get(j);
					tmp.put(pe.attributeValue("name"), pe.attributeValue("value"));
				}
				String s = t.attributeValue("use");
				if(s != null && s.trim().equalsIgnoreCase("true")){
					useItem.add(tmp);
				}
			}
		}
		/**
		 * 删除　ejb context 信息
		 * @param index
		 */
		public void remove(int index){
			// useItem.remove(Object) matches with equals, which for Properties compares entries,
			// so it drops the first used set whose contents equal the removed one.
			Object obj = properties.remove(index);
			useItem.remove(obj);
		}
		/**
		 * 增加 ejb Context 信息
		 * @param isUse
		 * @param aProperties
		 */
		public void add(boolean isUse,Properties aProperties){
			this.properties.add(aProperties);
			if(isUse){
				this.useItem.add(aProperties);
			}
		}
		/**
		 * 清空 ejb Context
		 */
		public void clear(){
			this.useItem.clear();
			this.properties.clear();
		}
		
		public Properties[] getUseItems(){
			return (Properties[])this.useItem.toArray(new Properties[0]);
		}
		/**
		 * 以轮询方式返回可用的ejb context 配置信息
		 * 
		 */
		public Properties getEjbContextItem(){
			// With three used items and point at 0, successive calls return indexes 1, 2, 0, 1 and
			// so on. An empty use list makes the modulo throw ArithmeticException.
			point ++;
			point = point % this.useItem.size();
			
			return (Properties)this.useItem.get(point);
		}
		/**
		 * 根据ejb context 定义信息创建对应的XML 元素对象
		 * @return　Element
		 */
		public Element createElement(){
			Element e = XmlUtil.createElement("ejb-context", "");
			e.addAttribute("id", this.id);
			e.addAttribute("name", this.name);
			for(int i = 0; i < this.properties.size(); i ++){
				Element item = e.addElement("item", "");
				Properties tmp = (Properties)properties.get(i);
				// contains also matches by content equality, as in remove above.
				if(useItem.contains(tmp)){
					item.addAttribute("use", "true");
				}else{
					item.addAttribute("use", "false");
				}
				// Hashtable key enumeration has no fixed order, so the p elements may come out in
				// a different order from the source file.
				Enumeration keys = tmp.keys();
				while(keys.hasMoreElements()){
					Element p = item.addElement("p", "");
					String key = (String)keys.nextElement();
					p.addAttribute("name", key);
					p.addAttribute("value", tmp.getProperty(key));
				}
			}
			return e;
		}
		public String toString() {
			return XmlUtil.formatElement(createElement());
		}				
	}
	public class WebContext{
		String id;
		String name;
		List useItem = new ArrayList();//可用的配置。可以有多个，每一个配置对应一个服务器的地址 
		List serverAddr = new ArrayList();//所有的配置，每一个配置对应一个服务器的地址
		int point = 0;
	
		/**
		 * 新建一个WebContext对象
		 * 
		 * @param aId
		 * @param aName
		 */
		public WebContext(String aId, String aName){
			this.id = aId;
			this.name = aName;
		}
		
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public void setUseItem(List useItem) {
			this.useItem = useItem;
		}
		public void setServerAddr(List serverAddr) {
			this.serverAddr = serverAddr;
		}
		
		
		/**
		 * Only the server attribute is kept for each item, and the same string goes into useItem
		 * when use is "true" after trimming, ignoring case.
		 */
		public WebContext(Element e){
			id = e.attributeValue("id");
			name = e.attributeValue("name");
			
			List l = e.elements("item");
			for (int i = 0; i < l.size(); i++)
			{
				Element t = (Element)l.get(i);
				serverAddr.add(t.attributeValue("server"));
				String s = t.attributeValue("use");
				if(s != null && s.trim().equalsIgnoreCase("true")){
					useItem.add(t.attributeValue("server"));
				}
			}
		}
		/**
		 * 删除　WEB context 信息
		 * @param index
		 */
		public void remove(int index){
			// The address is dropped from useItem by equals, so one used entry equal to the
			// removed string goes with it.
			Object obj = serverAddr.remove(index);
			useItem.remove(obj);
		}
		/**
		 * 增加 WebContext 信息
		 * @param aServerAddr
		 * @param aIsUse
		 */
		public void add(String aServerAddr,String aIsUse){
			// Boolean.valueOf is true only for "true" ignoring case, and false for null. It does
			// not trim, so " true" counts as false here, unlike in the XML constructor.
			if(Boolean.valueOf(aIsUse).booleanValue()){
				this.useItem.add(aServerAddr);
			}
			this.serverAddr.add(aServerAddr);
		}
		/**
		 * 清空 WebContext
		 */
		public void clear(){
			this.useItem.clear();
			this.serverAddr.clear();
		}
		
		/**
		 * 根据WebContext 定义信息创建对应的XML 元素对象
		 * @return　Element
		 */
		public Element createElement(){
			Element e = XmlUtil.createElement("web-context", "");
			e.addAttribute("id", this.id);
			e.addAttribute("name", this.name);
			for(int i = 0; i < this.serverAddr.size(); i ++){
				Element item = e.addElement("item", "");
				if(useItem.contains(serverAddr.get(i))){
					item.addAttribute("use", "true");
				}else{
					item.addAttribute("use", "false");
				}
				item.addAttribute("server", serverAddr.get(i).toString());
			}
			return e;
		}
		public List getServerAddr() {
			return serverAddr;
		}
		public List getUseItems() {
			return useItem;
		}

		public String toString() {
			return XmlUtil.formatElement(createElement());
		}
		
		/**
		 * 以轮询方式返回可用的webContext 配置信息 
		 */
		public String getWebContextItem(){
			// The rotation is the same as in EjbContext: with two addresses in use, calls
			// alternate between indexes 1 and 0, and an empty list throws ArithmeticException.
			point ++;
			point = point % this.useItem.size();
			
			return (String)this.useItem.get(point);
		}
	}
	
	public class Module{
		public String file;
		public boolean isUse;
		/**
		 * A missing or blank use attribute means false. Any other value counts as true only when
		 * it equals "true" ignoring case, and it is not trimmed.
		 */
		public Module(Element e){
			file = e.attributeValue("file");
			String s = e.attributeValue("use");
			if (s == null || s.trim().length() == 0){
				isUse = false;
			}else{
				isUse = Boolean.valueOf(s).booleanValue();
			}
		}
		public Module(String aFile, boolean aIsUse){
			file = aFile;
			isUse = aIsUse;
		}
		/**
		 * 根据Module 定义信息创建对应的XML 元素对象
		 * @return　Element
		 */
		public Element createElement(){
			Element e = XmlUtil.createElement("module", "");
			e.addAttribute("file", this.file);
			// The use attribute is always written, so a module read with a blank use is written
			// back with use="false".
			e.addAttribute("use", Boolean.toString(this.isUse));
			return e;
		}
		public String toString() {
			return XmlUtil.formatElement(createElement());
		}				

	}

	public String getDefaultEJBContextName() {
		return defaultEJBContextName;
	}
	public String getDefaultWebContextName() {
		return defaultWebContextName;
	}
	public void setDefaultEJBContextName(String defaultEJBContextName) {
		this.defaultEJBContextName = defaultEJBContextName;
	}
	public void setDefaultWebContextName(String defaultWebContextName) {
		this.defaultWebContextName = defaultWebContextName;
	}
	/**
	 * Each getter builds a new array, but its elements are the live context and module objects.
	 */
	public EjbContext[] getEjbContexts() {
		return (EjbContext[])ejbContexts.toArray(new EjbContext[0]);
	}
	public Module[] getModules() {
		return (Module[])modules.toArray(new Module[0]);
	}
	public WebContext[] getWebContexts() {
		return (WebContext[])webContexts.toArray(new WebContext[0]);
	}
	
}
