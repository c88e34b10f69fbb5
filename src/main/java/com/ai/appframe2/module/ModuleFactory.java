/*
 * Loads the enabled modules listed in module-config.xml and keeps their definitions in a shared
 * cache map keyed by module file. initail reads the config, calls loadModule for each entry whose
 * use flag is set, then builds a table of URL prefixes from the loaded definitions for
 * getModuleIdByURL to search. loadModule registers a module's service and event ids with their
 * factories, creates each initialiser class, sets its properties and configdata through
 * reflection, and calls initial(). Only after that does it store the definition.
 */
package com.ai.appframe2.module;

import com.ai.appframe2.common.AIRootConfig;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.event.EventFactory;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class ModuleFactory
{
	private static transient Log log = LogFactory.getLog(ModuleFactory.class);
	private static String S_MODULE_CONFG = "module-config.xml";
	private static String MODULE_ITEM = "modules";
	private static boolean S_isInitial = false;
	
	/**
	 * Cache map from module file path to ModuleDefine, filled only by loadModule after a module
	 * loads without error.
	 */
	private static Map m_modules = 
		SessionManager.getCacheManager().getMap("com.ai.appframe2.modulelsit");
	/**
	 * Pairs of URL prefix and module id, two rows per module; built by initail and read by
	 * getModuleIdByURL.
	 */
	private static String[][] moduleRelates;

	/**
	 * 初始化所有模块对象
	 * 
	 *
	 */
	public static synchronized void initail()
	{
		if ( S_isInitial ) return;
		// The flag is set before loading, so a failed first run is not retried; later calls return
		// at once.
		S_isInitial = true;
		
		InputStream in = null;
		if ( in == null )
			in = AIRootConfig.getConfigInfo(S_MODULE_CONFG);

		try
		{
			//得到module-config的定义
			ModuleConfigDefine module = new ModuleConfigDefine(in);
			List l = module.getModuleList();
			
			for ( int i=0; i<l.size(); i++ )
			{
                ModuleConfigDefine.Module m = (ModuleConfigDefine.Module)l.get(i);
				String moduleFile = m.getModuleFile();
                boolean isUse = m.isUse();
				if(isUse){
				  loadModule(moduleFile);
				}
			}
			ModuleDefine[] defines = getModuleDefines();
			// Sized from every configured entry, including disabled or failed ones, so rows past
			// the loaded modules stay null; getModuleIdByURL skips them.
			moduleRelates = new String[l.size()*2][2];
			for ( int i=0; i<defines.length; i++ ){
				// Example: java-package "crm", html-dir "/crmweb" and id "CRM" give the rows
				// ("/business/crm", "CRM") and ("/crmweb", "CRM").
				moduleRelates[i*2][0] = "/business/"+defines[i].getJavaPackage();
				moduleRelates[i*2][1] = defines[i].getId();
				moduleRelates[i*2+1][0] = defines[i].getHtmlDir();
				moduleRelates[i*2+1][1] = defines[i].getId();
			}
		}
		catch ( Exception ex )
		{
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * 加载模块信息
	 * 
	 * @param moduleFile
	 * @throws Exception
	 */
	public static void loadModule(String moduleFile) throws Exception
	{
		try
		{
			ModuleDefine define = new ModuleDefine(AIRootConfig.getConfigInfo(moduleFile));
			List l = define.getServiceList();
			
			for ( int i=0; i<l.size(); i++ )
			try
			{
				// A failing service or event id is logged and skipped, and the rest of the module
				// still loads.
				ServiceFactory.addModule(l.get(i).toString());
			}
			catch ( Exception ex )
			{
				log.error(AppframeLocaleFactory.getResource(
                        "com.ai.appframe2.module.ModuleFactory.init_service_module_error",
                        new String[]{moduleFile,l.get(i).toString()}),ex);
			}
	
			l = define.getEventList();
			for ( int i=0; i<l.size(); i++ )
			try
			{
				EventFactory.addModule(l.get(i).toString());
			}
			catch ( Exception ex )
			{
				log.error(AppframeLocaleFactory.getResource(
						"com.ai.appframe2.module.ModuleFactory.init_event_module_error",
						new String[]{moduleFile,l.get(i).toString()}),ex);
			}
	
			List tmpInitialList = define.getInitialClass();
			for ( int i=0; i<tmpInitialList.size(); i++ )
			{
				ModuleDefine.InitialClass initialClass = (ModuleDefine.InitialClass)tmpInitialList.get(i);
				// An error from here on ends this module's load in the outer catch, so its
				// definition is not cached, though the services and events registered above stay
				// registered.
				ModuleInitial obj =(ModuleInitial)Class.forName(initialClass.className).newInstance();
				setProperties(obj,(ModuleDefine.PropertyDefine[])initialClass.properties.toArray(new ModuleDefine.PropertyDefine[0]));
				if ( initialClass.configData != null )
				{
					setConfigData(obj,initialClass.configData);
				}
				obj.initial();
			}
			// Putting under the same file path again replaces the earlier definition.
			m_modules.put(moduleFile,define);
			if (log.isInfoEnabled())
				log.info(AppframeLocaleFactory.getResource(
							"com.ai.appframe2.module.ModuleFactory.init_module_success",
							new String[]{moduleFile}));
		}
		catch (Exception e)
		{
			//出错不影响其他模块的加载
			log.error(AppframeLocaleFactory.getResource(
					"com.ai.appframe2.module.ModuleFactory.init_module_error",
					new String[]{moduleFile}),e);
		}
	}
	
	/**
	 * 获取全部模块定义信息
	 * 
	 * @return
	 */
	public static ModuleDefine[] getModuleDefines()
	{
		return (ModuleDefine[])m_modules.values().toArray(new ModuleDefine[0]);
	}

	/**
	 * 获取某个模块的定义信息
	 * 
	 * @param moduleId
	 * @return
	 */
	public static ModuleDefine[] getModuleDefines(String moduleId)
	{
		List result = new ArrayList();
		for (Iterator it = m_modules.values().iterator(); it.hasNext();) {
			ModuleDefine define = (ModuleDefine) it.next();
			// The comparison is exact and case-sensitive, and moduleId must not be null.
			if (moduleId.equals(define.getId())) result.add(define);
		}
		return (ModuleDefine[]) result.toArray(new ModuleDefine[0]);
	}

	/**
	 * 
	 * 根据url得到对应的moduleid
	 * 
	 * @param url
	 * @return
	 */
	public static String getModuleIdByURL(String url){
		// initail must run first, since moduleRelates is null until then. The first row whose
		// prefix starts the url wins, so with overlapping prefixes the one built earlier decides;
		// no match yields an empty string.
		for(int i=0;i<moduleRelates.length;i++)
			if(moduleRelates[i][0]!=null && url.startsWith(moduleRelates[i][0]))
				return moduleRelates[i][1];
		return "";
	}

	/**
	 * 设置外部数据项
	 * 
	 * @param result
	 * @param e
	 * @throws Exception
	 */
	protected static void setConfigData(Object result, Element e)
		throws Exception
	{
		Method m = result.getClass().getMethod(
			"setConfigData", new Class[]{Element.class});
		m.invoke(result,new Object[]{e});
	}

	/**
	 * 为模块中属性赋值
	 * 
	 * @param result
	 * @param properties
	 * @throws Exception
	 */
	protected static void setProperties(Object result,
		ModuleDefine.PropertyDefine[] properties) throws Exception
	{
		//遍历所有属性
		for ( int i=0; i<properties.length; i++ )
		{
			//方法名称
			String methodName = properties[i].getName();
			// Example: property name "timeout" becomes "setTimeout"; an empty name throws
			// StringIndexOutOfBoundsException.
			methodName = "set" + methodName.substring(0,1).toUpperCase() + methodName.substring(1);

			Class[] parameterTypes = new Class[1];
			Object[] parameterData = new Object[1]; 
			
			Method[] methods = result.getClass().getMethods();
			for ( int k=0; k<methods.length; k++ )
			{
				// The first public method with that name supplies the parameter type from its
				// first parameter, so among overloaded setters only the earliest found is called;
				// DataType.transfer converts the text value to that type.
				if ( !methodName.equals(methods[k].getName()) )
					continue;

				parameterTypes[0] = methods[k].getParameterTypes()[0];
				parameterData[0] = DataType.transfer(
						properties[i].getValue(),parameterTypes[0].getName());
				break;
			}
			Method setMethod = result.getClass().getMethod(methodName,parameterTypes);
			setMethod.invoke(result,parameterData);
		}
	}

	/**
	 * 作为测试函数使用
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception
	{
		initail();

		ModuleDefine[] defines = getModuleDefines();

		for ( int i=0; i<defines.length; i++ )
		{
			System.out.println(defines[i]);
		}
	}
}
