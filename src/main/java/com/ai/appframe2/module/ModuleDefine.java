/*
 * Models one module definition: an id, a name, an HTML directory, a Java package, initialiser
 * classes with their properties and optional configdata element, and lists of service and event
 * ids. The stream constructor reads a module root element, turning initial children into
 * InitialClass objects and service and event children into their id strings. createElement writes
 * the same shape back. main parses the queues.module config and prints it.
 */
package com.ai.appframe2.module;

import com.ai.appframe2.common.AIRootConfig;
import com.ai.appframe2.util.XmlUtil;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class ModuleDefine
{
	private String id;
	private String name;
	private String htmlDir;
	private String javaPackage;
	/**
	 * Holds InitialClass entries; createElement casts each one.
	 */
	private List initialClass;
	/**
	 * Service ids as strings, taken from the id attribute of each service child.
	 */
	private List serviceList;
	/**
	 * Event ids, kept the same way as the services.
	 */
	private List eventList;
    
    public static void main(String[] args) throws Exception
    {
        InputStream in = AIRootConfig.getConfigInfo("queues.module");
        ModuleDefine define = new ModuleDefine(in);
        StringWriter writer = new StringWriter();
        XmlUtil.writerXml(writer,define.createElement());
        System.out.println(writer.toString());
    }
	
	/**
	 * 构造器
	 * 
	 * @param id
	 * @param name
	 */
	public ModuleDefine( String id,String name )
	{
		this.id = id;
		this.name = name;
		// Empty strings here, while the stream constructor leaves absent attributes as null.
		this.htmlDir = "";
		this.javaPackage = "";
		this.initialClass = new ArrayList();
		this.serviceList = new ArrayList();
		this.eventList = new ArrayList();
	}
	
	/**
	 * 构造器
	 * 
	 * @param in
	 */
	public ModuleDefine(InputStream in) throws Exception
	{
		Element root = XmlUtil.parseXml(in);
		// Each attribute read here is null when the root lacks it.
		this.id = root.attributeValue("id");
		this.name = root.attributeValue("name");
		this.htmlDir = root.attributeValue("html-dir");
		this.javaPackage = root.attributeValue("java-package");
		List l =  root.elements("initial");
		this.initialClass = new ArrayList();
		for ( int i=0; i<l.size(); i++ )
			this.initialClass.add(new InitialClass((Element)l.get(i)));
		l = root.elements("service");
		serviceList = new ArrayList();
		for ( int i=0; i<l.size(); i++ )
			serviceList.add(((Element)l.get(i)).attributeValue("id"));
		l = root.elements("event");
		eventList = new ArrayList();
		for ( int i=0; i<l.size(); i++ )
			eventList.add(((Element)l.get(i)).attributeValue("id"));
	}
    
    public Element createElement()
    {
        Element e = XmlUtil.createElement("module","");
        e.addAttribute("id",id);
        e.addAttribute("name",name);
        e.addAttribute("html-dir",htmlDir);
        e.addAttribute("java-package",javaPackage);
        
        // Children are written in fixed groups: all initial elements, then services, then events,
        // whatever their order in the source.
        for ( int i=0; i<initialClass.size(); i++ )
        {
            e.add(((InitialClass)initialClass.get(i)).createElement());
        }
        
        for ( int i=0; i<serviceList.size(); i++ )
        {
            Element tmpElement = XmlUtil.createElement("service","");
            // Entries are turned into text with toString, so a null entry in a list passed to
            // setServiceList throws NullPointerException.
            tmpElement.addAttribute("id",serviceList.get(i).toString());
            e.add(tmpElement);
        }

        for ( int i=0; i<eventList.size(); i++ )
        {
            Element tmpElement = XmlUtil.createElement("event","");
            tmpElement.addAttribute("id",eventList.get(i).toString());
            e.add(tmpElement);
        }
        
        return e;
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return XmlUtil.formatElement(createElement());
    }

	public List getEventList()
	{
		return eventList;
	}

	public String getHtmlDir()
	{
		return htmlDir;
	}

	public String getId()
	{
		return id;
	}

	public List getInitialClass()
	{
		return initialClass;
	}

	public String getJavaPackage()
	{
		return javaPackage;
	}

	public String getName()
	{
		return name;
	}

	public List getServiceList()
	{
		return serviceList;
	}

	/**
	 * The list is stored as given, not copied, so later changes by the caller show through.
	 */
	public void setServiceList(List serviceList)
	{
		this.serviceList = serviceList;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setJavaPackage(String javaPackage)
	{
		this.javaPackage = javaPackage;
	}

	public void setInitialClass(List aInitialClass)
	{
		initialClass = aInitialClass;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setHtmlDir(String htmlDir)
	{
		this.htmlDir = htmlDir;
	}

	public void setEventList(List eventList)
	{
		this.eventList = eventList;
	}



	/**
	 * 初始化类
	 * 
	 * 此类用于在定义模块信息时初始化模块
	 *
	 */
    public class InitialClass
    {
		/**
		 * Fully qualified class name from the name attribute; ModuleFactory instantiates it and
		 * casts it to ModuleInitial.
		 */
		String className;
		/**
		 * The configdata child as parsed, or null when it is absent; only the first such child is
		 * kept.
		 */
		Element configData;
		/**
		 * PropertyDefine entries, in source order.
		 */
		List properties;

        public InitialClass()
        {
            properties = new ArrayList();
        }

		/**
		 * 构造器
		 * 
		 * @param e
		 */
		public InitialClass(Element e)
		{
			this.properties = new ArrayList();
			this.className = e.attributeValue("name");
			List l = e.elements("property");
			for ( int i=0; i<l.size(); i++ )
			{
				this.properties.add(new PropertyDefine((Element)l.get(i)));
			}
			this.configData = e.element("configdata");
		}
        
        public Element createElement()
        {
            Element e = XmlUtil.createElement("initial","");
            e.addAttribute("name",className);
            
            for ( int i=0; i<properties.size(); i++ )
            {
                e.add(((PropertyDefine)properties.get(i)).createElement());
            }
            
            if ( configData != null )
            {
                try
                {
                    // dom4j will not add a node that already has a parent, so configData is
                    // formatted to text and parsed again to get a detached copy; a parse failure
                    // surfaces as a RuntimeException.
                    e.add(XmlUtil.parseXmlOfString(XmlUtil.formatElement(configData)));
                }
                catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }
            }
            
            return e;
        }
	}

	/**
	 * 初始化类属性
	 * 
	 *
	 */
    public class PropertyDefine
    {
		protected String name;
		protected String dataType;
		/**
		 * ModuleFactory.setProperties reads only name and value; the setter's parameter type, not
		 * datatype, decides the conversion.
		 */
		protected String value;
		protected String ref;

        public PropertyDefine()
        {
            super();
        }

		/**
		 * 构造器
		 * 
		 * @param e
		 */
		public PropertyDefine(Element e)
		{
			// The attribute names are lower-case datatype and ref; absent attributes leave the
			// fields null.
			this.name = e.attributeValue("name");
			this.dataType = e.attributeValue("datatype");
			this.value = e.attributeValue("value");
			this.ref = e.attributeValue("ref");
		}
        
        public Element createElement()
        {
            Element e = XmlUtil.createElement("property","");
            e.addAttribute("name",name);
            e.addAttribute("datatype",dataType);
            e.addAttribute("value",value);
            e.addAttribute("ref",ref);
            return e;
        }

        /**
         * @see java.lang.Object#toString()
         */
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
}
