/*
 * Keeps DBFormInterface objects in a session-scoped cache named "DBFormInterfaceManager", obtained
 * from SessionCasheFactory on every call, with static methods to add, find by number, cap the
 * count, remove one or clear a session.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.DBFormInterface;
import com.ai.appframe2.common.SessionCasheFactory;

/**
 * @function:在session范围内管理DBFormInterface
 */
public class DBFormInterfaceManager
{
    private static String S_CASHE_NAME = "DBFormInterfaceManager";
    private static long m_maxNum = 10;

    /**
     * 添加DBFormInterface
     * @param sessionid
     * @param dbFormInterface DBFormInterface
     * @return long
     */
    public static long addDBFormInterface(String sessionid,
                                          DBFormInterface dbFormInterface) {
        // A non-blank cacheid is passed to the cache as an explicit key; otherwise the cache's
        // key-less add is used, and either way its long result is returned.
        if (dbFormInterface.getCacheid() == null ||
            dbFormInterface.getCacheid().trim().equals("")) {
            return SessionCasheFactory.getInstance(S_CASHE_NAME).
                add(sessionid, dbFormInterface);
        }
        else {
            return SessionCasheFactory.getInstance(S_CASHE_NAME).
                add(sessionid, dbFormInterface.getCacheid(), dbFormInterface);
        }
    }

    /**
     * 根据dbformpk获取Interface
     * @param pk long
     * @return DBFormInterface
     */
    public static DBFormInterface findDBFormInterface(long pk) {
        // Looks the form up by number alone, boxed as a Long, without any session id.
        return (DBFormInterface)SessionCasheFactory.getInstance(S_CASHE_NAME).find(new Long(pk));
    }

    /**
     * 设置最大存储个数
     * @param value int
     */
    public static void setMaxNumber(int value) {
        SessionCasheFactory.getInstance(S_CASHE_NAME).setMaxNumber(value);
    }

    /**
     * 清除指定session的缓存数据
     * @param sessionid String
     */
    public static void clear(String sessionid) {
        SessionCasheFactory.getInstance(S_CASHE_NAME).clear(sessionid);
    }

    /**
     * 删除相应的DBFormInterface对象
     * @param sessionid String
     * @param formPk long
     */
    public static void revomeDBFormInterface(String sessionid,long formPk)
    {
        SessionCasheFactory.getInstance(S_CASHE_NAME).remove(sessionid,formPk);
    }
}
