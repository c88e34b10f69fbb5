/*
 * Parses a service module XML document into an object model and writes it back out. The module
 * constructor builds one ServicItemDefine per service child, which in turn parses its properties,
 * listeners, implementation definitions and methods into the classes here. Each class rebuilds its
 * own element in createElement, so createElement or toString on the module serializes the whole
 * tree in a fixed order. The nested types are inner, not static, classes, so every instance must
 * be created through an enclosing ServiceModuleDefine.
 */
package com.ai.appframe2.service;

import com.ai.appframe2.common.DataType;
import com.ai.appframe2.util.StringUtils;
import com.ai.appframe2.util.XmlUtil;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class ServiceModuleDefine
{

	/**
	 * The sample has three comma-separated entries, so getParameterList returns a three-slot
	 * array, one class per entry.
	 */
	public static void main(String[] args) throws Exception
	{
		String s = "String a ,int b ,java.sql.Date";
		Class[] r = getParameterList(s);
		for(int i = 0; i < r.length;i++){
			System.out.println(r[i].getName());
		}

	}
	/**
	 * Loads a module file from the context class loader, parses it and prints the rebuilt XML,
	 * exercising the parse and serialize round trip.
	 */
	public static void main22(String[] args) throws Exception
	{
		InputStream in  = Thread.currentThread().getContextClassLoader()
		.getResourceAsStream("example/service/newService.service");
		ServiceModuleDefine define = new ServiceModuleDefine(in);
		StringWriter writer = new StringWriter();
		XmlUtil.writerXml(writer,define.createElement());
		System.out.println(writer.toString());
	}

	/**
	 * Definition of one service: id, interface, listen flag, properties, listeners, implementation
	 * choices and method metadata, plus the owning module used to build the qualified id.
	 */
	public class ServicItemDefine
	{

		String id;
		String name;
		String interfaceName;
		boolean isListen=true;
		String description;
		/**
		 * Starts empty for definitions built in code; the XML constructor replaces it with
		 * elementText, which dom4j returns as null when the child is absent.
		 */
		String interfaceDetail="";

		List serviceImpls = new ArrayList();

		List properties = new ArrayList();
		List listeners = new ArrayList();
		List methods = new ArrayList();

		ServiceModuleDefine module;

		/**
		 * Cache for getServiceId; stays null until first requested.
		 */
		String serviceId = null;
		public ServicItemDefine()
		{
		}

		public ServicItemDefine(ServiceModuleDefine aModule, Element e)
		{
			module = aModule;
			id = e.attributeValue("id");
			name = e.attributeValue("name");
			interfaceName = e.attributeValue("interface");

			// Only an explicit listen value of false, in any letter case, turns listening off; a
			// missing or any other value keeps it on.
			if (e.attributeValue("listen") != null
					&& e.attributeValue("listen").
					equalsIgnoreCase("false"))
			{
				isListen=false;
			} else
			{
				isListen=true;
			}
			description = e.elementText("description");
			interfaceDetail = e.elementText("interface-define");

			List tmpList = e.elements("property");
			for (int i = 0; i < tmpList.size(); i++)
			{
				PropertyDefine tmp = new PropertyDefine( (Element) tmpList.
						get(i));
				properties.add(tmp);
			}

			tmpList = e.elements("listener");
			for (int i = 0; i < tmpList.size(); i++)
			{
				ListenerDefine tmp = new ListenerDefine( (Element) tmpList.get(
						i));
				listeners.add(tmp);
			}

			List l = e.elements("impl-define");

			for (int i = 0; i < l.size(); i++)
			{
				ServicImplDefine define = null;
				Element tmpElement = (Element) l.get(i);
				// Each impl-define must carry a type attribute, since it is compared without a
				// null check; the EJB and server EJB stub types get the EJB form, every other type
				// the POJO form.
				if (tmpElement.attributeValue("type").equalsIgnoreCase(
						ServiceConfigDefine.S_SERVICE_TYPE_EJB)
						|| tmpElement.attributeValue("type").equalsIgnoreCase(
								ServiceConfigDefine.S_SERVICE_TYPE_SRVEJBSTUB))
				{
					define = new ServicImplEjbDefine(tmpElement);
				} else
					define = new ServicImplPojoDefine(tmpElement);
				serviceImpls.add(define);
			}

			Element tmpMethods = e.element("methods");
			// The methods wrapper is optional; without it the list stays empty and
			// getServiceMethod returns null for every method.
			if (tmpMethods != null)
			{
				l = tmpMethods.elements("method");
				for (int i = 0; i < l.size(); i++)
				{
					ServiceMethod tmp = new ServiceMethod( (Element) l.get(i));
					methods.add(tmp);
				}
			}
		}

		public ServicItemDefine(ServiceModuleDefine aModule)
		{
			module = aModule;
		}

		public List getMethods()
		{
			return methods;
		}

		public void setMethods(List methods)
		{
			this.methods = methods;
		}

		/**
		 * Matches a reflected method by name, parameter count and, position by position, the class
		 * names getParameterList yields for the stored parameter string. The string is reparsed on
		 * every call, the first match in list order wins, and null means none matched; for example
		 * a definition save with "String a,int b" matches save(String, int) only if DataType maps
		 * those words to the same classes.
		 */
		public ServiceMethod getServiceMethod(Method m)
		{
			for (int i = 0; i < methods.size(); i++)
			{
				ServiceMethod method = (ServiceMethod) methods.get(i);
				Class[] parameters = ServiceModuleDefine.getParameterList(method.
						getParameters());
				// Reset for each candidate so a mismatch in an earlier definition does not carry
				// over.
				boolean isFind = true;
				if (method.getName().equals(m.getName())
						&& parameters.length == m.getParameterTypes().length)
				{
					for (int j = 0; j < parameters.length; j++)
					{
						if (!m.getParameterTypes()[j].getName().equals(
								parameters[j].getName()))
						{
							isFind = false;
							break;
						}
					}
					if (isFind)
						return method;
				}
			}
			return null;
		}

		/**
		 * Builds the qualified id once and caches it: module id crm and id order give crm.order,
		 * while a null or empty module id gives just order. The module must be set, and later
		 * changes to either id are not reflected after the first call.
		 */
		public String getServiceId()
		{
			if (serviceId == null)
			{
				if(module.getId() != null && module.getId().length()>0){
					serviceId = module.getId() + "." + id;
				}else{
					serviceId = id;
				}
			}
			return serviceId;
		}

		/**
		 * Description and interface-define are written as CDATA only when non-null, then
		 * properties, listeners, implementations, and a methods wrapper only when at least one
		 * method exists.
		 */
		public Element createElement()
		{
			Element e = XmlUtil.createElement("service", "");
			e.addAttribute("id", id);
			e.addAttribute("name", name);
			e.addAttribute("interface", interfaceName);
			// Always written, so a parsed service with no listen attribute comes back with listen
			// set to true.
			e.addAttribute("listen", String.valueOf(isListen));

			if (description != null)
			{
				e.addElement("description").addCDATA(description);
			}
			if(interfaceDetail!=null)
			{
				e.addElement("interface-define").addCDATA(interfaceDetail);
			}
			for (int i = 0; i < properties.size(); i++)
			{
				e.add( ((PropertyDefine) properties.get(i)).createElement());
			}
			for (int i = 0; i < listeners.size(); i++)
			{
				e.add( ( (ListenerDefine) listeners.get(i)).createElement());
			}

			for (int i = 0; i < serviceImpls.size(); i++)
			{
				e.add( ( (ServicImplDefine) serviceImpls.get(i)).
						createElement());
			}

			if (methods.size() > 0)
			{
				Element tmpE = XmlUtil.createElement("methods", "");
				e.add(tmpE);
				for (int i = 0; i < methods.size(); i++)
					tmpE.add( ( (ServiceMethod) methods.get(i)).createElement());
			}

			return e;
		}

		public ServiceModuleDefine getModule()
		{
			return module;
		}

		public String toString()
		{
			return XmlUtil.formatElement(createElement());
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public String getId()
		{
			return id;
		}

		public void setInterfaceName(String interfaceName)
		{
			this.interfaceName = interfaceName;
		}

		public void setListen(boolean isListen)
		{
			this.isListen = isListen;
		}

		public String getInterfaceDetail() {
			return interfaceDetail;
		}

		public void setInterfaceDetail(String interfaceDetail) {
			this.interfaceDetail = interfaceDetail;
		}

		public String getInterfaceName()
		{
			return interfaceName;
		}

		public boolean isListen()
		{
			return isListen;
		}

		public void setDescription(String description)
		{
			this.description = description;
		}

		public String getDescription()
		{
			return description;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public List getServiceImpls()
		{
			return serviceImpls;
		}

		public void setServiceImpls(List serviceImpls)
		{
			this.serviceImpls = serviceImpls;
		}

		public List getProperties()
		{
			return properties;
		}

		public void setProperties(List aProperties)
		{
			properties = aProperties;
		}

		public List getListeners()
		{
			return listeners;
		}

		public void setListeners(List aListeners)
		{
			listeners = aListeners;
		}

		/**
		 * Returns the first implementation whose use flag is set; with none it throws, naming the
		 * module and service ids, so callers never receive null.
		 */
		public ServicImplDefine getUseServicImplDefine()
		{
			for (int i = 0; i < serviceImpls.size(); i++)
			{
				ServicImplDefine impl = (ServicImplDefine) serviceImpls.get(i);
				if (impl.isIsUse())
					return impl;
			}
			throw new RuntimeException(AppframeLocaleFactory.getResource("com.ai.appframe2.service.ServiceModuleDefine.no_define",new String[]{module.getId(),id}));
		}

		public PropertyDefine[] getPropertiesArray()
		{
			return (PropertyDefine[])
					properties.toArray(new PropertyDefine[0]);
		}

		public ListenerDefine[] getListenersArray()
		{
			return (ListenerDefine[])
					listeners.toArray(new ListenerDefine[0]);
		}
	}

	/**
	 * Common part of an implementation definition: its type, use, route and cache flags, and
	 * transaction name and type; subclasses add their own attributes in their constructors and
	 * createElement.
	 */
	public class ServicImplDefine
	{
		protected String type;
		protected boolean isUse;
		protected boolean isRoute;
		protected boolean isCache;
		protected String transactionName;
		protected String transactionType;

		public ServicImplDefine(Element e)
		{
			type = e.attributeValue("type");
			String s = e.attributeValue("use");

			// Boolean.valueOf is true only for true in any case, so a missing, blank or other
			// value such as yes leaves the flag false; isroute and iscache below follow the same
			// rule.
			if (s != null && s.trim().length() != 0)
			{
				isUse = Boolean.valueOf(s).booleanValue();
			} else
			{
				isUse = false;
			}

			s = e.attributeValue("isroute");
			if (s != null && s.trim().length() != 0)
			{
				isRoute = Boolean.valueOf(s).booleanValue();
			} else
			{
				isRoute = false;
			}

			s = e.attributeValue("iscache");
			if (s != null && s.trim().length() != 0)
			{
				isCache = Boolean.valueOf(s).booleanValue();
			} else
			{
				isCache = false;
			}

			transactionName = e.attributeValue("transaction-name");
			transactionType = e.attributeValue("transaction-type");
		}

		/**
		 * Leaves isRoute and isCache false and the transaction fields null.
		 */
		public ServicImplDefine(String type, boolean isUse)
		{
			this.type = type;
			this.isUse = isUse;
		}

		/**
		 * use is always written, but isroute and iscache only when true, so flags parsed as false
		 * come back as absent attributes; dom4j also drops any attribute given a null value, such
		 * as an unset transaction name.
		 */
		public Element createElement()
		{
			Element e = XmlUtil.createElement("impl-define", "");
			e.addAttribute("type", type);
			e.addAttribute("use", Boolean.toString(isUse));

			if (isRoute)
			{
				e.addAttribute("isroute", Boolean.toString(true));
			}

			if (isCache)
			{
				e.addAttribute("iscache", Boolean.toString(true));
			}

			e.addAttribute("transaction-name", transactionName);
			e.addAttribute("transaction-type", transactionType);
			return e;
		}

		public boolean isIsUse()
		{
			return isUse;
		}

		public boolean isCache()
		{
			return isCache;
		}

		public void setIsCache(boolean aIscache)
		{
			isCache = aIscache;
		}

		public void setType(String type)
		{
			this.type = type;
		}

		public String getType()
		{
			return type;
		}

		public void setIsUse(boolean isUse)
		{
			this.isUse = isUse;
		}

		public String getTransactionName()
		{
			return transactionName;
		}

		public String getTransactionType()
		{
			return transactionType;
		}

		public void setTransactionType(String transactionType)
		{
			this.transactionType = transactionType;
		}

		public void setTransactionName(String transactionName)
		{
			this.transactionName = transactionName;
		}
	}

	public class ServicImplSRVDefine
			extends ServicImplDefine
	{
		protected String proxyServiceName;

		public ServicImplSRVDefine(Element e)
		{
			super(e);
			proxyServiceName = e.attributeValue("proxy-service");
		}

		public ServicImplSRVDefine(String type, boolean isUse)
		{
			super(type, isUse);
		}

		public Element createElement()
		{
			Element e = super.createElement();
			e.addAttribute("proxy-service", proxyServiceName);
			return e;
		}

		public String toString()
		{
			return XmlUtil.formatElement(createElement());
		}

		public String getProxyServiceName()
		{
			return proxyServiceName;
		}

		public void setProxyServiceName(String aProxyServiceName)
		{
			proxyServiceName = aProxyServiceName;
		}
	}

	/**
	 * Implementation definition naming the class to use, read from impl-class.
	 */
	public class ServicImplPojoDefine
			extends ServicImplDefine
	{
		protected String implClass;

		public ServicImplPojoDefine(Element e)
		{
			super(e);
			implClass = e.attributeValue("impl-class");
		}

		public ServicImplPojoDefine(String type, boolean isUse)
		{
			super(type, isUse);
		}

		public Element createElement()
		{
			Element e = super.createElement();
			e.addAttribute("impl-class", implClass);
			return e;
		}

		public String toString()
		{
			return XmlUtil.formatElement(createElement());
		}

		public String getImplClass()
		{
			return implClass;
		}

		public void setImplClass(String implClass)
		{
			this.implClass = implClass;
		}
	}

	/**
	 * Implementation definition for the EJB types, holding the JNDI name and home interface name.
	 */
	public class ServicImplEjbDefine
			extends ServicImplDefine
	{
		protected String jndi;
		protected String homeInterface;

		public ServicImplEjbDefine(Element e)
		{
			super(e);
			jndi = e.attributeValue("jndi");
			homeInterface = e.attributeValue("home-interface");
		}

		public ServicImplEjbDefine(String type, boolean isUse)
		{
			super(type, isUse);
		}

		public Element createElement()
		{
			Element e = super.createElement();
			e.addAttribute("jndi", jndi);
			e.addAttribute("home-interface", homeInterface);
			return e;
		}

		public String toString()
		{
			return XmlUtil.formatElement(createElement());
		}

		public String getJndi()
		{
			return jndi;
		}

		public void setJndi(String jndi)
		{
			this.jndi = jndi;
		}

		public String getHomeInterface()
		{
			return homeInterface;
		}

		public void setHomeInterface(String homeInterface)
		{
			this.homeInterface = homeInterface;
		}
	}

	/**
	 * toString joins type and name with a space, giving for example int b.
	 */
	public class Parameter
	{
		String type;
		String name;
		String description;

		public String toString()
		{
			return type + " " + name;
		}
	}

	public class ServiceMethod
	{
		String name;
		/**
		 * Kept as raw text such as "String a,int b"; getParameterList turns it into classes when
		 * needed.
		 */
		String parameters;
		boolean isCache;
		String routeType;
		String routeValueType;
		String routeParameter;
		String description;

		public ServiceMethod()
		{
		}

		public ServiceMethod(Element e)
		{
			name = e.attributeValue("name");
			parameters = e.attributeValue("parameters");

			// Parsed like the implementation flags: only true in any case enables caching, and
			// missing or blank means false.
			String s = e.attributeValue("iscache");

			if (s != null && s.trim().length() != 0)
			{
				isCache = Boolean.valueOf(s).booleanValue();
			} else
			{
				isCache = false;
			}

			routeType = e.attributeValue("routetype");

			routeValueType = e.attributeValue("routevaluetype");

			routeParameter = e.attributeValue("routeparameter");

			description = e.attributeValue("desc");
		}

		/**
		 * iscache is always written, unlike in ServicImplDefine, so a method parsed without it
		 * comes back with iscache false.
		 */
		public Element createElement()
		{
			Element e = XmlUtil.createElement("method", "");
			e.addAttribute("name", name);
			e.addAttribute("parameters", parameters);
			e.addAttribute("iscache", Boolean.toString(isCache));
			e.addAttribute("routetype", routeType);
			e.addAttribute("routevaluetype", routeValueType);
			e.addAttribute("routeparameter", routeParameter);
			e.addAttribute("desc", description);
			return e;
		}

		public String getDescription()
		{
			return description;
		}

		public String getName()
		{
			return name;
		}

		public boolean isIsCache()
		{
			return isCache;
		}

		public String getParameters()
		{
			return parameters;
		}

		public String getRouteParameter()
		{
			return routeParameter;
		}

		public String getRouteValueType()
		{
			return routeValueType;
		}

		public String getRouteType()
		{
			return routeType;
		}

		public void setRouteValueType(String routeValueType)
		{
			this.routeValueType = routeValueType;
		}

		public void setRouteType(String routeType)
		{
			this.routeType = routeType;
		}

		public void setRouteParameter(String routeParameter)
		{
			this.routeParameter = routeParameter;
		}

		public void setParameters(String parameters)
		{
			this.parameters = parameters;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public void setIsCache(boolean isCache)
		{
			this.isCache = isCache;
		}

		public void setDescription(String description)
		{
			this.description = description;
		}

	}

	/**
	 * Listener attached to a service, identified by name, type and a method name.
	 */
	public class ListenerDefine
	{
		public String TYPE_POJO = "pojo";
		public String TYPE_SERVICE = "service";

		protected String name;
		protected String type;
		protected String method;

		public ListenerDefine()
		{
		}

		public ListenerDefine(Element e)
		{
			name = e.attributeValue("name");
			type = e.attributeValue("type");
			method = e.attributeValue("method");
		}

		public Element createElement()
		{
			Element e = XmlUtil.createElement("listener", "");
			e.addAttribute("name", name);
			e.addAttribute("type", type);
			e.addAttribute("method", method);
			return e;
		}

		public String toString()
		{
			return XmlUtil.formatElement(createElement());
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getType()
		{
			return type;
		}

		public void setType(String aType)
		{
			type = aType;
		}

		public String getMethod()
		{
			return method;
		}

		public void setMethod(String method)
		{
			this.method = method;
		}
	}

	/**
	 * Named property of a service with a data type, a value and a ref, each read from the
	 * attribute of the same name.
	 */
	public class PropertyDefine
	{
		protected String name;
		protected String dataType;
		protected String value;
		protected String ref;

		public PropertyDefine()
		{
		}

		public PropertyDefine(Element e)
		{
			name = e.attributeValue("name");
			dataType = e.attributeValue("datatype");
			value = e.attributeValue("value");
			ref = e.attributeValue("ref");
		}

		public Element createElement()
		{
			Element e = XmlUtil.createElement("property", "");
			e.addAttribute("name", name);
			e.addAttribute("datatype", dataType);
			e.addAttribute("value", value);
			e.addAttribute("ref", ref);
			return e;
		}

		public String toString()
		{
			return XmlUtil.formatElement(createElement());
		}

		public String getDataType()
		{
			return dataType;
		}

		public String getName()
		{
			return name;
		}

		public String getRef()
		{
			return ref;
		}

		public String getValue()
		{
			return value;
		}

		public void setValue(String value)
		{
			this.value = value;
		}

		public void setRef(String ref)
		{
			this.ref = ref;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public void setDataType(String dataType)
		{
			this.dataType = dataType;
		}
	}


	/**
	 * Root attributes become the module fields, and each direct service child becomes a
	 * ServicItemDefine linked back to this module, in document order.
	 */
	public ServiceModuleDefine(InputStream in) throws Exception
	{
	   Element root = XmlUtil.parseXml(in);
	   id = root.attributeValue("id");
	   name = root.attributeValue("name");
	   ejbDeployServer = root.attributeValue("ejb-deploy");
	   actionDeployServer = root.attributeValue("action-deploy");
	   webserviceDeployServer = root.attributeValue("webservice-deploy");

	   List l = root.elements("service");

	   for (int i = 0; i < l.size(); i++)
	   {
		  servics.add(new ServicItemDefine(this, (Element) l.get(i)));
	   }
	}

	public ServiceModuleDefine(String id, String name)
	{
		this.id = id;
		this.name = name;
	}

	String id;
	String name;
	String ejbDeployServer;
	String actionDeployServer;
	String webserviceDeployServer;

	/**
	 * Declared after the constructors, but Java runs field initializers before any constructor
	 * body, so the list already exists when the parsing constructor adds to it.
	 */
	List servics = new ArrayList();

	/**
	 * Writes the module attributes and then each service in list order.
	 */
	public Element createElement()
	{
		Element e = XmlUtil.createElement("module","");
		e.addAttribute("id",id);
		e.addAttribute("name",name);
		e.addAttribute("ejb-deploy",ejbDeployServer);
		e.addAttribute("action-deploy",actionDeployServer);
		e.addAttribute("webservice-deploy",webserviceDeployServer);

		for (int i = 0; i < servics.size(); i++)
		{
			e.add(( (ServicItemDefine) servics.get(i)).createElement());
	   }
	   return e;
	}

	/**
	 * Splits on commas, takes the first space-separated word of each entry, trims it and asks
	 * DataType for the class, so names after the type are ignored. For "String a,int b" it looks
	 * up String and int and returns two classes; the array length always equals the number of
	 * comma-separated entries.
	 */
	public static Class[] getParameterList(String str)
	{
		   String[] l = StringUtils.split(str, ',');
		   Class[] result = new Class[l.length];
		   for (int i = 0; i < l.length; i++)
		   {
			  String[] ll = StringUtils.split(l[i], ' ');
			  result[i] = (Class)DataType.getJavaClass(ll[0].trim());
		   }
		return result;
	}

	public String toString()
	{
		return XmlUtil.formatElement(createElement());
	}

   public String getId() {
	  return id;
   }

   public String getName() {
	  return name;
   }

   public String getEjbDeployServer() {
	  return ejbDeployServer;
   }

   public String getActionDeployServer() {
	  return actionDeployServer;
   }

   public String getWebserviceDeployServer() {
	  return webserviceDeployServer;
   }

   /**
    * Returns the live list, so callers that add to it change what createElement writes.
    */
   public List getServics() {
	  return servics;
   }

   public void setEjbDeployServer(String ejbDeployServer) {
	  this.ejbDeployServer = ejbDeployServer;
   }

   public void setActionDeployServer(String actionDeployServer) {
	  this.actionDeployServer = actionDeployServer;
   }

   public void setWebserviceDeployServer(String webserviceDeployServer) {
	  this.webserviceDeployServer = webserviceDeployServer;
   }

   public void setId(String id) {
	  this.id = id;
   }

   public void setName(String name) {
	  this.name = name;
   }

   public void setServics(List servics) {
	  this.servics = servics;
   }
}
