package com.ai.appframe2.complex.cache.accelerate;

import com.ai.appframe2.complex.xml.cfg.caches.Accelerate;
import com.ai.appframe2.complex.xml.cfg.caches.Cache;
import com.ai.appframe2.complex.xml.cfg.caches.Caches;
import com.ai.appframe2.complex.xml.cfg.defaults.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Description: 缓存分发组件配置类</p>
 */
public final class AccelerateConfig
{
	private static transient Log log = LogFactory.getLog(AccelerateConfig.class);
	
	/**
	 * 是否开启缓存分发功能
	 */
	private static boolean IS_ENABLE = false; //default disable

	/**
	 * 缓存分发匹配字符串
	 */
	private static String MATCH = null;

	/**
     * server list
     */
 	private static List SERVER_LIST = null;

    /**
     * connect timeout seconds
     */
 	private static int CONNECT_TIMEOUT_SECONDS = 1; //default 1 seconds

	/**
     * expire seconds
     */
 	private static int EXPIRE_SECONDS = 120; //default 120 seconds

 	/**
 	 * load waiting data check count
 	 */
 	private static int WAITING_DATA_CHECK_COUNT = 60;  //default 60 count
 	
 	/**
 	 * load waiting data sleep time millis
 	 */
 	private static int WAITING_DATA_SLEEP_TIME_MILLIS = 500;  //default 500 millis
 	
 	
 	/**
 	 * config is compress value beyond this byte size
 	 */
 	private static int COMPRESS_THRESHOLD = 1048576; //default 1M
 	
 	/**
 	 * max byte size of value to accelerate
 	 */
 	private static int MAX_BYTE_SIZE = 5242880; //default 5M
 	
    /**
     * cache can access
     */
 	@SuppressWarnings("unchecked")
 	private static final Map CACHE_ENABLE = new HashMap<String,String>(); //<id,id>
 	
	/**
	 * Only static members; never instantiated.
	 */
	private AccelerateConfig()
	{
	}
	
	/**
	 * 通过caches对象初始化缓存分发组件
	 * @param caches Caches
	 */
	public static void init(Caches caches)
	{
		// Any Throwable here, including a missing address, is logged and turns acceleration off.
		// Values assigned before the failure are kept.
		try
		{
			//General
			Accelerate accelerate = caches.getAccelerate();
			// Without an accelerate element acceleration is off, and the other settings keep their
			// earlier values.
			if(accelerate==null)
			{
				IS_ENABLE = false;
				return;
			}
			
			// Only "true" (any case, surrounding spaces ignored) enables; blank or any other value
			// disables.
			if(StringUtils.isBlank(accelerate.getEnable())||!accelerate.getEnable().trim().equalsIgnoreCase("true"))
			{
			   IS_ENABLE = false;
			   return;
			}
			   IS_ENABLE = true;
			   MATCH = accelerate.getMatch();
			   
			   Property[] property = accelerate.getPropertys();
			   // The address is required only when properties exist. With no properties
			   // SERVER_LIST stays null, and AccelerateFactory.newSocket then fails with "server
			   // list is empty".
			   if(property!=null&&property.length>0)
			   {
				   String address = getValueByName(property,"address");
				   
				   if(StringUtils.isBlank(address))
				   {
					   // Caught below, which disables acceleration.
					   throw new Exception("address is null");
				   }
				   
				   // StringUtils.split drops empty tokens, so "h1:11211,,h2:11212" yields two
				   // servers. Each entry must be host:port for AccelerateFactory.newSocket.
				   String[] tmp = StringUtils.split(address,",");

				   SERVER_LIST = new ArrayList();
				   
			       for(int i=0;i<tmp.length;i++)
			       {
			    	   SERVER_LIST.add(tmp[i]);
			       }
			   }			
				
				   if(property!=null&&property.length>0)
				   {
					   String str = getValueByName(property,"connectTimeOutSeconds");
					   
					   // isNumeric accepts digits only, so a signed or decimal value is ignored
					   // and the default stays. A digit string beyond int range makes parseInt
					   // throw, which disables acceleration.
					   if(!StringUtils.isBlank(str)&&StringUtils.isNumeric(str))
					   {
						   CONNECT_TIMEOUT_SECONDS = Integer.parseInt(str);
					   }
				   }

				   if(property!=null&&property.length>0)
				   {
					   String str = getValueByName(property,"expireSeconds");
					   
					   if(!StringUtils.isBlank(str)&&StringUtils.isNumeric(str))
					   {
						   EXPIRE_SECONDS = Integer.parseInt(str);
					   }
				   }
				   
				   if(property!=null&&property.length>0)
				   {
					   String str = getValueByName(property,"waitingDataCheckCount");
					   
					   if(!StringUtils.isBlank(str)&&StringUtils.isNumeric(str))
					   {
						   WAITING_DATA_CHECK_COUNT = Integer.parseInt(str);
					   }
				   }
				   
				   if(property!=null&&property.length>0)
				   {
					   String str = getValueByName(property,"waitingDataSleepTimeMillis");
					   
					   if(!StringUtils.isBlank(str)&&StringUtils.isNumeric(str))
					   {
						   WAITING_DATA_SLEEP_TIME_MILLIS = Integer.parseInt(str);
					   }
				   }
				   
				   if(property!=null&&property.length>0)
				   {
					   String str = getValueByName(property,"compressThreshold");
					   
					   if(!StringUtils.isBlank(str)&&StringUtils.isNumeric(str))
					   {
						   // In bytes: 1048576 = 1024*1024.
						   COMPRESS_THRESHOLD = Integer.parseInt(str);
					   }
				   }
				   
				   if(property!=null&&property.length>0)
				   {
					   String str = getValueByName(property,"maxByteSize");
					   
					   if(!StringUtils.isBlank(str)&&StringUtils.isNumeric(str))
					   {
						   // In bytes: 5242880 = 5*1024*1024.
						   MAX_BYTE_SIZE = Integer.parseInt(str);
					   }
				   }
				   
				   //caches
				   Cache[] cache = caches.getCaches();
				   if(cache!=null&&cache.length>0)
				   {
					   for(int i=0;i<cache.length;i++)
					   {
						   // Only caches marked accelerate="true" (any case, trimmed) are
						   // registered. Ids are never removed, so calling init again only adds to
						   // the set.
						   if(StringUtils.isBlank(cache[i].getAccelerate())||!cache[i].getAccelerate().trim().equalsIgnoreCase("true"))
								continue;
						   CACHE_ENABLE.put(cache[i].getId(),cache[i].getId());
					   }
				   }
		}
		catch(Throwable ex)
		{
			log.error("AccelerateConfig init error,disable accelerate",ex);
			IS_ENABLE = false;
		}
		
	}
	
	
	/**
	 * 是否启用缓存分发功能
     * @return boolean
	 */	
	public static boolean isEnable()
	{
	  return IS_ENABLE;
	}
	
	/**
	 * 返回缓存分发匹配字符串
     * @return String
	 */	
	public static String getMatch()
	{
	  return MATCH;
	}
	
	/**
	 * 是否启用特定Cache的缓存分发功能
     * @return boolean
	 */	
	public static boolean isCacheEnable(String cacheId)
	{
	  // The map serves as a set; key and value are both the cache id.
	  return CACHE_ENABLE.containsKey(cacheId);
	}
	
	/**
     * get server list，eg: [127.0.0.1:11211, 127.0.0.1:11212]
     * @return List
     */    
    public static List getServerList()
    {
      return SERVER_LIST;
    }
    
    
    /**
     * get connect timeout seconds
     * @return int
     */    
    public static int getConnectTimeOutSeconds()
    {
      return CONNECT_TIMEOUT_SECONDS;
    }
    
    /**
     * key expire seconds
     * @return int
     */    
    public static int getExpireSeconds()
    {
      return EXPIRE_SECONDS;
    }
    
    /**
     * get waitingData check count
     * @return int
     */    
    public static int getWaitingDataCheckCount()
    {
      return WAITING_DATA_CHECK_COUNT;
    }
    
    /**
     * get waitingData sleep time millis
     * @return int
     */    
    public static int getWaitingDataSleepTimeMillis()
    {
      return WAITING_DATA_SLEEP_TIME_MILLIS;
    }
    
    /**
     * config is compress value beyond this byte size
     * @return int
     */    
    public static int getCompressThreshold()
    {
      return COMPRESS_THRESHOLD;
    }
    
    /**
     * get max byte size of value to accelerate
     * @return int
     */    
    public static int getMaxByteSize()
    {
      return MAX_BYTE_SIZE;
    }
    
    
	/**
	 * 从Property中通过名字获取值
	 * @param property Property[]
	 * @param name String
	 * @return String
	 */
	private static String getValueByName(Property[] property,String name)
	{
		if(property==null||property.length<1)
		{
			return null;
		}
		   for(int i=0;i<property.length;i++)
		   {
			   // Names match ignoring case and the first match wins. A property with a null name
			   // throws, which disables acceleration in init.
			   if(property[i].getName().equalsIgnoreCase(name))
			   {
				   return property[i].getValue();
			   }
		   }
		return null;
	}
}
