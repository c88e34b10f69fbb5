package com.ai.appframe2.common;

import java.net.URL;
import java.util.Locale;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.transaction.dbdatasource.DataSrcFactoryImpl;

/**
 * The service side facade of appframe2. Only the members used so far are here.
 * The locale and the user are the ones of SessionManager (one state per thread for both facades).
 */
public class ServiceManager {
    /** The data source file on the classpath: the &lt;DataSrc&gt; list and the &lt;Transaction&gt; names. */
    public static final String DATA_SOURCE_FILE = "aisystem.ini";

    private static final ThreadLocal SESSION = new ThreadLocal();

    private static final DataStore DATA_STORE = new com.ai.appframe2.bo.DataStoreImpl();

    private static DataSourceFactory dbSrcManager = null;

    /** The named caches of the application: the same object as SessionManager.getCacheManager(). */
    public static CacheManager getCacheManager() {
        return SessionManager.getCacheManager();
    }

    /** The BO types: the same object as SessionManager.getObjectTypeFactory(). */
    public static ObjectTypeFactory getObjectTypeFactory() {
        return SessionManager.getObjectTypeFactory();
    }

    /** Reads and saves the rows of BO types over a connection. */
    public static DataStore getDataStore() {
        return DATA_STORE;
    }

    /** The service session (transactions and connections) of the current thread. */
    public static Session getSession() {
        Session session = (Session) SESSION.get();
        if (session == null) {
            session = new SessionImpl();
            SESSION.set(session);
        }
        return session;
    }

    /** The named data sources of the application, read once from DATA_SOURCE_FILE. */
    public static synchronized DataSourceFactory getDBSrcManager() {
        if (dbSrcManager == null) {
            URL url = Util.getResource(ServiceManager.class, DATA_SOURCE_FILE);
            if (url == null) {
                throw new RuntimeException("The data source file " + DATA_SOURCE_FILE + " is missing");
            }
            try {
                dbSrcManager = new DataSrcFactoryImpl(url);
            } catch (Exception ex) {
                throw new RuntimeException("The data source file " + url + " can not be read", ex);
            }
        }
        return dbSrcManager;
    }

    public static Locale getLocale() {
        return SessionManager.getLocale();
    }

    public static void setLocale(Locale locale) {
        SessionManager.setLocale(locale);
    }

    public static UserInfoInterface getUser() {
        return SessionManager.getUser();
    }

    /** Makes the user the one of the current thread, for the services it calls. */
    public static void setServiceUserInfo(UserInfoInterface user) {
        SessionManager.setUser(user);
    }
}
