package com.ai.appframe2.common;

import java.util.Map;

/**
 * Named caches shared by the whole application: the same name gives the same thread-safe map.
 */
public interface CacheManager {
    public Map getMap(String cacheName);

    public void put(String cacheName, String key, Object value);

    public Object get(String cacheName, String key);

    public void remove(String cacheName, String key);

    public void remove(String cacheName);
}
