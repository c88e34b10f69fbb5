/*
 * Hands out one SessionObjectCashe per cache name from a static map, creating it on the first
 * request for that name, so every later call with the same name shares that instance.
 */
package com.ai.appframe2.common;

import com.ai.appframe2.common.cache.SessionObjectCashe;

import java.util.HashMap;
import java.util.Map;

/**
 * The session caches by name (DBGridInterfaceManager, DBFormInterfaceManager, ...), made on first use.
 */
public class SessionCasheFactory {
    private static final Map CACHES = new HashMap();

    private SessionCasheFactory() {
    }

    /**
     * Synchronized so that two threads asking for a new name at once cannot each create and store
     * their own cache.
     */
    public static synchronized SessionObjectCashe getInstance(String cacheName) {
        SessionObjectCashe cache = (SessionObjectCashe) CACHES.get(cacheName);
        if (cache == null) {
            cache = new SessionObjectCashe();
            CACHES.put(cacheName, cache);
        }
        return cache;
    }
}
