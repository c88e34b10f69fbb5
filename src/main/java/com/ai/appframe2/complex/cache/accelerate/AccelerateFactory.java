/*
 * Loads a cache's data once through a memcached server and shares the result with other processes
 * loading the same cache. getData opens a socket with newSocket and builds three keys from an
 * optional prefix and the cache class name. It then tries to add a lock key. The process whose add
 * succeeds runs the loading method and stores the value and a ready flag "1" under keys qualified
 * by the lock key's CAS id. The others poll that flag and run the loading method themselves if the
 * flag is "0" or polling times out. Server list, expiry, timeouts and polling limits all come from
 * AccelerateConfig.
 */
package com.ai.appframe2.complex.cache.accelerate;

import com.ai.appframe2.complex.cache.accelerate.driver.CasObject;
import com.ai.appframe2.complex.cache.accelerate.driver.IMemDriver;
import com.ai.appframe2.complex.cache.accelerate.driver.MemDriverImpl;
import com.ai.appframe2.complex.cache.accelerate.driver.exceptions.NotStoredException;
import com.ai.appframe2.complex.util.RuntimeServerUtil;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Description: 单一对象分发工厂类</p>
 */
public final class AccelerateFactory
{
	private static transient Log log = LogFactory.getLog(AccelerateFactory.class);
	
   private AccelerateFactory(){};
   
   /**
    * 从缓存中获取数据
    * @param prefix 前缀，用于区分应用生成key，可为null或空
    * @param cacheClassInstance cache类实例
    * @param getDataMethod getData方法
    * @return data
    * @throws Throwable
    */
    public static Object getData(String prefix,final Object cacheClassInstance,final Method getDataMethod) throws Throwable
    {
    	Object rtn = null;
    	Socket socket = null;
    	
    	try
    	{
    		//获取cacheId,应用前缀+cacheId
    		String cacheId = cacheClassInstance.getClass().getName(); 
    		String cacheKey = null;
    		String valueKey = null;
    		String readyKey = null;
    		// A blank prefix (null, empty or whitespace) gives keys like "cache^com.x.Foo"; prefix
    		// "app" gives "app^cache^com.x.Foo".
    		if(StringUtils.isBlank(prefix))
    		{
    			cacheKey = "cache"+"^"+cacheId;
    			valueKey = "value"+"^"+cacheId;
    			readyKey = "ready"+"^"+cacheId;
    		}
    		else
    		{
    			cacheKey = prefix+"^"+"cache"+"^"+cacheId;
    			valueKey = prefix+"^"+"value"+"^"+cacheId;
    			readyKey = prefix+"^"+"ready"+"^"+cacheId;
    		}

    	    //new socket
    		socket = newSocket();
    		//new MemDriverImpl
    		IMemDriver driver = new MemDriverImpl();
    		
    		// Decides the role: true means this call created the lock key and must load and
    		// publish, false means it waits for another loader.
    		boolean isAddSucess = false;
    		
    		CasObject cacheKeyVal = driver.gets(socket,cacheKey);
    		//if this key not exists
    		if(cacheKeyVal==null)
    		{
    			//try insert this key
          		try
        	    {
          			// add stores only when the key is absent, so a loader that got there first
          			// makes it throw NotStoredException, which is treated as losing the race
          			// rather than as an error.
          			driver.add(socket,cacheKey,cacheKey,AccelerateConfig.getExpireSeconds()); //key与val相同
          			isAddSucess = true;
        	    }
        	    catch(Exception ex)
        	    {
        	    	if(ex instanceof NotStoredException)
        	    	{
        	    		log.info("key:"+cacheKey+" already exists");
        	    	}
        	    	else
        	    	{
        	    		throw ex;
        	    	}
        	    }
        	    cacheKeyVal = driver.gets(socket,cacheKey);
    		}
    		else
    		{
    			isAddSucess = false;
    		}
    		
    		//key inserted by another loader: wait for its data, otherwise load locally
    		if(!isAddSucess)
    		{
    			
    			CasObject casObject = driver.gets(socket,cacheKey);
    			// Both sides qualify the value and ready keys with this CAS id, so they name the
    			// same entries, e.g. CAS 42 gives "42^ready^com.x.Foo".
    			long casId= casObject.getCas();
    			
    			//load success?
    			boolean isSuccess = false;
    			
    			//waiting loading data
    			for(int i=0;i<AccelerateConfig.getWaitingDataCheckCount();i++)
    			{
    				// "1" means the value is stored and "0" means the loader failed; an absent
    				// flag or any other value keeps the loop waiting.
    				Object obj = driver.get(socket,casId+"^"+readyKey);
    				if(obj!=null&&obj instanceof String)
    				{
    				   if(((String)obj).trim().equalsIgnoreCase("1"))
    				   {
    					   //get
    					   rtn = driver.get(socket,casId+"^"+valueKey);
       					   isSuccess = true;
       					   break;
    				   }
    				   else if(((String)obj).trim().equalsIgnoreCase("0"))
    				   {
						   isSuccess = false;
						   log.error("load cache by accelerate fail,use original load cache");
						   break;
    				   }
    				}
    				// With the defaults of 60 checks and 500 ms each, a waiter gives up after
    				// about 30 seconds.
    				Thread.currentThread().sleep(AccelerateConfig.getWaitingDataSleepTimeMillis());
    				
    				if(i==AccelerateConfig.getWaitingDataCheckCount()-1)
    				{
						   log.error("load cache by accelerate timeout(count:"+AccelerateConfig.getWaitingDataCheckCount()+",sleepTimeMillis:"+AccelerateConfig.getWaitingDataSleepTimeMillis()+"),use original load cache");
    				}
    			}
    			
    			// Reached when the flag is "0" or polling timed out; the locally loaded data is
    			// returned and nothing is published.
    			if(!isSuccess)
    			{
    	    		//load from local cache
    	    		Object realData = getDataMethod.invoke(cacheClassInstance);
    	    		rtn = realData;
    			}
    		}
    		//insert success,load from method of cache
    		else
    		{
    			CasObject casObject = driver.gets(socket,cacheKey);
    			long casId= casObject.getCas();
    			

	    		try
    			{
	
	    		// rtn is set straight after loading so the catch below can still return the data
	    		// if storing it fails.
	    		Object realData = getDataMethod.invoke(cacheClassInstance); rtn = realData;
	    		
	    	    long start = System.currentTimeMillis();
	    	    // The value is written before the ready flag, so a waiter that sees "1" finds the
	    	    // value already stored.
	    	    driver.set(socket,casId+"^"+valueKey,realData,AccelerateConfig.getExpireSeconds());
	    	    driver.set(socket,casId+"^"+readyKey,"1",AccelerateConfig.getExpireSeconds());
	    	    rtn = realData;
	    	    
	    		long cost = System.currentTimeMillis() - start;
	      		log.error("put cache to memcached successfully,cacheId:"+cacheClassInstance.getClass().getName()+",cost:"+cost+":ms");   		
    			}
    			catch(Exception ex)
    			{
    				// Setting "0" makes waiters stop polling early and load locally; if the
    				// loading method itself threw, rtn is still null and the exception propagates.
    				driver.set(socket,casId+"^"+readyKey,"0",AccelerateConfig.getExpireSeconds());
    				if(rtn==null) throw ex; //loaded but not stored: use the data loaded
    			}
    			
    			
    			
    		}
       	    
    	}
    	finally
    	{
    		if(socket!=null)
    		{
    			try
    			{
    				socket.close();
    			}
    			catch(Throwable ex)
    			{
    				log.error("close socket fail",ex);
    			}
    		}
    	}
       	
    	return rtn;
    }
    
    /**
     * 根据服务名选择起始服务器，依次尝试建立socket连接
     * @return Socket
     * @throws Exception
     */
    private static Socket newSocket() throws Exception
    {
    	Socket socket = null;
    	
       	List list = AccelerateConfig.getServerList(); //[127.0.0.1:11211, 127.0.0.1:11212]
       	if(list==null||list.isEmpty())
       	{
       		throw new Exception("server list is empty");
       	}
       	
    	String serverName = RuntimeServerUtil.getServerName();
    	// Different server names usually start at different entries; a null name starts at 0. For
    	// example, with two servers and a hash remainder of 1, index 1 is tried first, then 0.
    	int mod = serverName == null ? 0 : Math.abs(serverName.hashCode())%list.size();
    	
       	for(int i=0;i<list.size();i++)
       	{
       		String str = (String)list.get((i+mod)%list.size());
       		try
       		{
				// Each entry must be "host:port"; a malformed or unreachable entry is logged and
				// the next server is tried.
				String[] address = StringUtils.split(str,":");
        		socket = new Socket();
				socket.setTcpNoDelay(true);
				socket.setKeepAlive(true);
				socket.connect(new InetSocketAddress(InetAddress.getByName(address[0]),Integer.parseInt(address[1])),AccelerateConfig.getConnectTimeOutSeconds()*1000);
       			break;
       		}
       		catch(Exception ex)
       		{
       			// Reset so that if every server fails, the null check below throws instead of
       			// returning an unconnected socket.
       			socket = null;
       			log.error("connect "+str+" fail",ex);
       		}
       	}
       	
    	if(socket==null)
    	{
    		throw new Exception("can not new socket,server list:"+StringUtils.join(list.iterator(),","));
    	}
    	
    	return socket;
    }

}
