package com.ai.appframe2.complex.cache;

import com.ai.appframe2.complex.cache.accelerate.AccelerateConfig;
import com.ai.appframe2.complex.xml.XMLHelper;

import java.util.HashMap;

/**
 * The caches of the application, one instance per ICache class, made and loaded on first use. The
 * &lt;caches&gt; of appframe-defaults.xml say which caches load through memcached (AccelerateConfig).
 */
public final class CacheFactory {
    private static final HashMap CACHES = new HashMap();

    static {
        AccelerateConfig.init(XMLHelper.getInstance().getCaches());
    }

    private CacheFactory() {
    }

    /** The cache of a class, loaded. */
    public static ICache getCache(Class cacheClass) throws Exception {
        synchronized (CACHES) {
            ICache cache = (ICache) CACHES.get(cacheClass);
            if (cache == null) {
                cache = (ICache) cacheClass.newInstance();
                cache.refresh();
                CACHES.put(cacheClass, cache);
            }
            return cache;
        }
    }

    /** All the data of a cache. */
    public static HashMap getAll(Class cacheClass) throws Exception {
        return getCache(cacheClass).getAll();
    }

    public static boolean containsKey(Class cacheClass, Object key) throws Exception {
        return getCache(cacheClass).containsKey(key);
    }

    public static Object getObject(Class cacheClass, Object key) throws Exception {
        return getCache(cacheClass).getObject(key);
    }

    /** Loads a cache again. */
    public static void refresh(Class cacheClass) throws Exception {
        getCache(cacheClass).refresh();
    }
}
