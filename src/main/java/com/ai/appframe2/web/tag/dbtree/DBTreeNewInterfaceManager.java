/*
 * Keeps DBTreeNewInterface objects per HTTP session id in a single SessionCasheFactory instance
 * named by S_CASHE_NAME, through static methods only. Every method looks up that same named
 * instance, so the long returned by addDBTreeInterface, passed back with the same session id, is
 * what findDBTreeInterface and clearSingleObj use to reach the stored object.
 */
package com.ai.appframe2.web.tag.dbtree;

import com.ai.appframe2.common.SessionCasheFactory;

public class DBTreeNewInterfaceManager {
    private static String S_CASHE_NAME = "DBTreeNewInterfaceManager";
    
    private static long m_maxNum = 10;
    
    public DBTreeNewInterfaceManager(){
    }
    
    public static long addDBTreeInterface(String sessionId,DBTreeNewInterface treeInterface){
        return SessionCasheFactory.getInstance(S_CASHE_NAME).add(sessionId,treeInterface);
    }
    public static DBTreeNewInterface findDBTreeInterface(String sessionId, long pk){
        // The long is boxed to a Long before lookup, so it must be the exact value returned by
        // addDBTreeInterface for this session.
        return (DBTreeNewInterface)SessionCasheFactory.getInstance(S_CASHE_NAME).find(sessionId, new Long(pk));
    }
    
    public static void setMaxNumber(int value){
        SessionCasheFactory.getInstance(S_CASHE_NAME).setMaxNumber(value);
    }
    
    public static void clear(String sessionId){
        SessionCasheFactory.getInstance(S_CASHE_NAME).clear(sessionId);
    }
    
    public static void clearSingleObj(String sessionId,long pk){
        SessionCasheFactory.getInstance(S_CASHE_NAME).remove(sessionId,pk);
    }

}
