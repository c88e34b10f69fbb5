/*
 * Static helper that keeps DBTreeInterface objects per session in the SessionCasheFactory instance
 * named by S_CASHE_NAME. DBTreeRefreshServlet uses it to find a tree again by session id and the
 * long key that addDBTreeInterface returned.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.DBTreeInterface;
import com.ai.appframe2.common.SessionCasheFactory;

/**
 * 
 * 将DBTreeInterface对象 缓存起来 以便在DBTreeRefreshServlet中使用。
 */
public class DBTreeInterfaceManager {
	private static String S_CASHE_NAME = "DBTreeInterfaceManager";

	private static long m_maxNum = 10l;

	/**
	 * The returned long is the key that callers later pass as pk to findDBTreeInterface and
	 * clearSingleObj.
	 */
	public static long addDBTreeInterface(String sessionId, DBTreeInterface dbTreeInterface) {
		return SessionCasheFactory.getInstance(S_CASHE_NAME).add(sessionId,dbTreeInterface);
	}

	public static DBTreeInterface findDBTreeInterface(String sessionId, long pk) {
		// The key is boxed into a Long for the lookup.
		return (DBTreeInterface) SessionCasheFactory.getInstance(S_CASHE_NAME).find(sessionId, new Long(pk));
	}

	public static void setMaxNumber(int value) {
		SessionCasheFactory.getInstance(S_CASHE_NAME).setMaxNumber(value);
	}

	public static void clear(String sessionId) {
		SessionCasheFactory.getInstance(S_CASHE_NAME).clear(sessionId);
	}
	public static void clearSingleObj(String sessionId,long pk) {
		SessionCasheFactory.getInstance(S_CASHE_NAME).remove(sessionId,pk);
	}
}
