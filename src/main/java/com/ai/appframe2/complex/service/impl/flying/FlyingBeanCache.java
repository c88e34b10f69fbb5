/*
 * Caches remote Flying service proxies so that each interface is looked up once per target and
 * then reused. Each lookup method builds a key, checks the cache, and on a miss locks the map,
 * checks again, and asks FlyingClient for a proxy using the FlyingContext that FlyingEnvCache
 * holds for that target. Per-center and per-big-district proxies share one map, and cross-center
 * proxies use a second map. clear() empties both, so the next calls fetch fresh proxies.
 */
package com.ai.appframe2.complex.service.impl.flying;

import com.asiainfo.appframe.ext.flyingserver.client.FlyingClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FlyingBeanCache {

    private static transient Log log = LogFactory.getLog(FlyingBeanCache.class);

	/**
	 * Holds proxies for center and big-district lookups, under keys like "com.x.IFoo_A" or
	 * "com.x.IFoo_bd_B".
	 */
	private static final Map NORMAL_BEAN_CACHE=Collections.synchronizedMap(new HashMap());
    /**
     * Holds cross-center proxies, keyed by the interface name alone, because there is a single
     * cross context.
     */
    private static final Map CROSS_BEAN_CACHE=Collections.synchronizedMap(new HashMap());

    /**
     * 获得对象
     * @param objEnvCache
     * @param center
     * @param interfaceClass
     * @return
     * @throws Exception
     */
    public static Object getRemoteObject(FlyingEnvCache objEnvCache, String center, Class interfaceClass) throws Exception
    {
    	Object remote=null;
    	if (log.isInfoEnabled()) {
	      log.info("invoke flying interface:"+interfaceClass);
    	}
    	// For interface com.x.IFoo and center "A" the key is "com.x.IFoo_A".
    	String key = interfaceClass.getName() + "_" + center;
    	// The unlocked check lets cache hits skip the lock; only misses contend for it.
    	if (!NORMAL_BEAN_CACHE.containsKey(key))
    	{
    		synchronized (NORMAL_BEAN_CACHE)
    		{
 	   			// Checked again under the lock, so two threads that missed together create only
 	   			// one proxy.
 	   			if (!NORMAL_BEAN_CACHE.containsKey(key))
 	   			{
 	   				// If getObject throws, nothing is stored and the next call tries again;
 	   				// whatever it returns, including null, is cached from then on.
 	   				Object obj = FlyingClient.getObject(objEnvCache.getContext(center), interfaceClass);
 	   				NORMAL_BEAN_CACHE.put(key,obj);
 	   			}
 	   			remote=NORMAL_BEAN_CACHE.get(key);
 	   		}

    	}
    	else
    	{
    		remote=NORMAL_BEAN_CACHE.get(key);
    	}

    	return remote;
    }
    
    /**
     * 获得对象
     * @param objEnvCache
     * @param bigdistrict
     * @param interfaceClass
     * @return
     * @throws Exception
     */
    public static Object getRemoteObjectOnBigDistrict(FlyingEnvCache objEnvCache, String bigdistrict, Class interfaceClass) throws Exception
    {
        Object remote = null;
        if (log.isInfoEnabled())
        {
            log.info("invoke flying interface:" + interfaceClass);
        }
        // The "_bd_" infix keeps big-district keys apart from per-center keys, which live in the
        // same map.
        String key = interfaceClass.getName() + "_bd_"+bigdistrict;
        if (!NORMAL_BEAN_CACHE.containsKey(key))
        {
            synchronized (NORMAL_BEAN_CACHE)
            {
                if (!NORMAL_BEAN_CACHE.containsKey(key))
                {
                    Object obj = FlyingClient.getObject(objEnvCache.getContextOnBigDistrict(bigdistrict), interfaceClass);
                    NORMAL_BEAN_CACHE.put(key, obj);
                }
                remote = NORMAL_BEAN_CACHE.get(key);
            }
            
        }
        else
        {
            remote = NORMAL_BEAN_CACHE.get(key);
        }
        
        return remote;
    }

    /**
     * 获得对象（跨中心）
     * @param objEnvCache
     * @param interfaceClass
     * @return
     * @throws Exception
     */
    public static Object getCrossCenterRemoteObject(FlyingEnvCache objEnvCache, Class interfaceClass) throws Exception
    {
    	Object remote=null;
    	// There is no center part, so each interface has at most one cross-center proxy.
    	String key = interfaceClass.getName();
    	if (!CROSS_BEAN_CACHE.containsKey(key))
    	{
    		synchronized (CROSS_BEAN_CACHE)
    		{
 	   			if (!CROSS_BEAN_CACHE.containsKey(key))
 	   			{
 	   				Object obj = FlyingClient.getObject(objEnvCache.getCrossCenterContext(), interfaceClass);
 	   				CROSS_BEAN_CACHE.put(key,obj);
 	   			}
 	   			remote=CROSS_BEAN_CACHE.get(key);
 	   		}

    	}
    	else
    	{
    		remote=CROSS_BEAN_CACHE.get(key);
    	}

    	return remote;
    }



    /**
     * 清除
     *
     */
    public synchronized static void clear()
    {
    	// Both maps are cleared, so center, big-district and cross-center proxies are all rebuilt
    	// on their next lookup.
    	NORMAL_BEAN_CACHE.clear();
    	CROSS_BEAN_CACHE.clear();
    }


}
