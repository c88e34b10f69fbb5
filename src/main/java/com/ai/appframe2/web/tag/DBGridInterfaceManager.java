/*
 * Keeps DBGridInterface objects in two named session caches from SessionCasheFactory: one for
 * grids and one for grids used as refresh sources for Excel output. Adding an object returns a
 * long key. Later lookups need only that key, while removal and clearing also take the session id.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.DBGridInterface;
import com.ai.appframe2.common.SessionCasheFactory;

/**
 * 主要是管理DBGridInterface的一个缓存类 保存DBGridInterface对象
 */
public class DBGridInterfaceManager {
	private final static String S_CASHE_NAME = "DBGridInterfaceManager";
	private final static String S_CASHE_NAME_FOR_EXCEL = "DBGridInterfaceManagerForExcel";

	// 增加缓存对象
	public static long addDBGridInterface(String sessionId,
			DBGridInterface dbGridInterface) {
		// A null or blank cache id (whitespace counts as blank after trim) uses the two-argument
		// add. Otherwise the grid's own cache id is passed to the cache along with the grid.
		if (dbGridInterface.getCacheid()==null||dbGridInterface.getCacheid().trim().equalsIgnoreCase(""))
			return SessionCasheFactory.getInstance(S_CASHE_NAME).add(sessionId,
					dbGridInterface);
		else
			return SessionCasheFactory.getInstance(S_CASHE_NAME).add(sessionId,dbGridInterface.getCacheid(),
					dbGridInterface);
	}


	public static void revomeDBGridInterface(String sessionId,long pk) {
		SessionCasheFactory.getInstance(S_CASHE_NAME).remove(sessionId,pk);
	}
	// 查找缓存对象
	public static DBGridInterface findDBGridInterface(long pk) {
		return (DBGridInterface) SessionCasheFactory.getInstance(S_CASHE_NAME)
				.find(new Long(pk));
	}

	public static void setMaxNumber(int value) {
		SessionCasheFactory.getInstance(S_CASHE_NAME).setMaxNumber(value);
	}

	public static void clear(String sessionId) {
		SessionCasheFactory.getInstance(S_CASHE_NAME).clear(sessionId);
	}
	


	/**
	 * 下面增加将DBGridInterface对象作为 Excel输出的刷新对象
	 * 
	 * @param sessionId
	 * @param dbGridInterface
	 * @return 缓存主键
	 */
	public static long addDBGridInterfaceForExcelOutput(String sessionId,
			DBGridInterface dbGridInterface) {

		// Excel entries go to a separate cache name, so keys from this method are found only
		// through findDBGridInterfaceForExcelOutput. The grid's cache id is not consulted here.
		return SessionCasheFactory.getInstance(S_CASHE_NAME_FOR_EXCEL).add(
				sessionId, dbGridInterface);
	}

	/**
	 * 查找作为 Excel输出的刷新对象的DBGridInterface对象
	 * 
	 * @param pk
	 * @return DBGridInterface对象
	 */

	public static DBGridInterface findDBGridInterfaceForExcelOutput(long pk) {
		return (DBGridInterface) SessionCasheFactory.getInstance(
				S_CASHE_NAME_FOR_EXCEL).find(new Long(pk));
	}

}
