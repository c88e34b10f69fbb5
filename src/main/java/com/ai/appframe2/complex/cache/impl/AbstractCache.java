package com.ai.appframe2.complex.cache.impl;

import com.ai.appframe2.complex.cache.ICache;
import com.ai.appframe2.complex.cache.INoneAccelerateCache;
import com.ai.appframe2.complex.cache.accelerate.AccelerateConfig;
import com.ai.appframe2.complex.cache.accelerate.AccelerateFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A cache that holds the data its getData() reads, all at once. When acceleration is enabled for its class
 * (AccelerateConfig) and it is not an INoneAccelerateCache, the data is loaded through memcached: the first JVM
 * reads it and stores it there, the others take it from there (AccelerateFactory, with the match as key prefix).
 */
public abstract class AbstractCache implements ICache {
    private static final Method GET_DATA;

    static {
        try {
            GET_DATA = AbstractCache.class.getDeclaredMethod("getData");
            GET_DATA.setAccessible(true);
        } catch (NoSuchMethodException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    private HashMap data = null;

    /** Reads all the data of the cache: key -&gt; value. */
    protected abstract HashMap getData() throws Exception;

    public void refresh() throws Exception {
        if (this instanceof INoneAccelerateCache || !AccelerateConfig.isEnable()
                || !AccelerateConfig.isCacheEnable(getClass().getName())) {
            data = getData();
            return;
        }
        try {
            data = (HashMap) AccelerateFactory.getData(AccelerateConfig.getMatch(), this, GET_DATA);
        } catch (Throwable ex) {
            if (ex instanceof InvocationTargetException) {
                ex = ((InvocationTargetException) ex).getTargetException();
            }
            throw ex instanceof Exception ? (Exception) ex : new Exception(ex);
        }
    }

    /** The cache is one id: loads it again. */
    public void refresh(String cacheId) throws Exception {
        refresh();
    }

    public Object getObject(Object key) throws Exception {
        return getAll().get(key);
    }

    public boolean containsKey(Object key) throws Exception {
        return getAll().containsKey(key);
    }

    public HashMap getAll() throws Exception {
        if (data == null) {
            refresh();
        }
        return data;
    }

    public boolean isCacheLoaded() {
        return data != null;
    }
}
