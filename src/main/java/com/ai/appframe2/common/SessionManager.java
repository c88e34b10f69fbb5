package com.ai.appframe2.common;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import com.ai.appframe2.privilege.UserInfoInterface;

/**
 * The web side context of appframe2: the caches, and what is bound to the current request.
 */
public class SessionManager {
    private static final GenFieldTypeSetFactory SET_FACTORY = new com.ai.appframe2.set.GenFieldTypeSetFactoryImpl();

    private static final Map CACHES = new ConcurrentHashMap();

    private static final CacheManager CACHE_MANAGER = new CacheManager() {
        public Map getMap(String cacheName) {
            Map map = (Map) CACHES.get(cacheName);
            if (map == null) {
                map = new ConcurrentHashMap();
                Map old = (Map) ((ConcurrentHashMap) CACHES).putIfAbsent(cacheName, map);
                if (old != null) {
                    map = old;
                }
            }
            return map;
        }

        public void put(String cacheName, String key, Object value) {
            getMap(cacheName).put(key, value);
        }

        public Object get(String cacheName, String key) {
            return getMap(cacheName).get(key);
        }

        public void remove(String cacheName, String key) {
            getMap(cacheName).remove(key);
        }

        public void remove(String cacheName) {
            CACHES.remove(cacheName);
        }
    };

    private static final ThreadLocal LOCALE = new ThreadLocal();

    private static final RemoteDataStore REMOTE_DATA_STORE = new com.ai.appframe2.bo.RemoteDataStoreImpl();

    private static final SecurityFactory SECURITY_FACTORY = new com.ai.appframe2.privilege.SecurityFactoryImpl();

    private static final ThreadLocal USER = new ThreadLocal();

    private static final ThreadLocal REQUEST = new ThreadLocal();

    private static final ThreadLocal CONTEXT_NAME = new ThreadLocal();

    /** The context path of the web request the current thread serves (set by LoginFilter); null when none is set. */
    public static String getContextName() {
        return (String) CONTEXT_NAME.get();
    }

    public static void setContextName(String contextName) {
        CONTEXT_NAME.set(contextName);
    }

    /** The web request the current thread serves; null when none is set. */
    public static HttpServletRequest getRequest() {
        return (HttpServletRequest) REQUEST.get();
    }

    public static void setRequest(HttpServletRequest request) {
        REQUEST.set(request);
    }

    /** The user of the current thread (the web request or the service call); null when none is set. */
    public static UserInfoInterface getUser() {
        return (UserInfoInterface) USER.get();
    }

    public static void setUser(UserInfoInterface user) {
        USER.set(user);
    }

    /** The user of the current thread, as getUser(), for the logs (service log) that must not log again. */
    public static UserInfoInterface __getUserWithOutLog() {
        return (UserInfoInterface) USER.get();
    }

    /** The locale of the current request; null when none is set. */
    public static Locale getLocale() {
        return (Locale) LOCALE.get();
    }

    public static void setLocale(Locale locale) {
        LOCALE.set(locale);
    }

    public static CacheManager getCacheManager() {
        return CACHE_MANAGER;
    }

    /** The BO types: the same object as ServiceManager.getObjectTypeFactory(). */
    public static ObjectTypeFactory getObjectTypeFactory() {
        return com.ai.appframe2.bo.ObjectTypeFactoryImpl.getInstance();
    }

    /** Reads the rows of BO types, each call over its own connection. */
    public static RemoteDataStore getRemoteDataStore() {
        return REMOTE_DATA_STORE;
    }

    /** The renderers of the rows of field-type sets (set.GenFieldTypeSetFactoryImpl). */
    public static GenFieldTypeSetFactory getSetFactory() {
        return SET_FACTORY;
    }

    /** The data permissions of the users (privilege.SecurityFactoryImpl: table SYS_STAFF_PRIVILEGE). */
    public static SecurityFactory getSecurityFactory() {
        return SECURITY_FACTORY;
    }

    /** The list data sources (.ds): listdatasource.UIDataSourceFactory. */
    public static ListDataSourceFactory getListSrcFactory() {
        return com.ai.appframe2.listdatasource.UIDataSourceFactory.getInstance();
    }
}
