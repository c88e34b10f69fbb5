package com.ai.frame.desktopui.bo;

import java.sql.Connection;
import java.util.Map;

import com.ai.appframe2.common.ServiceManager;

/**
 * Reads the recently used functions of users (BO com.ai.frame.desktopui.bo.SysUserRecentFunc) over a
 * connection of the session.
 */
public class SysUserRecentFuncEngine {
    /** The rows that meet a condition (with ":name" parameters). */
    public static SysUserRecentFuncBean[] getBeans(String condition, Map parameter) throws Exception {
        return getBeans(null, condition, parameter, -1, -1, false);
    }

    /**
     * The rows startNum..endNum (from 1; -1 for no bound) of those that meet a condition, in the order the
     * condition gives.
     */
    public static SysUserRecentFuncBean[] getBeans(String[] cols, String condition, Map parameter, int startNum,
            int endNum, boolean isShowFK) throws Exception {
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            return (SysUserRecentFuncBean[]) ServiceManager.getDataStore().retrieve(conn,
                    SysUserRecentFuncBean.class, SysUserRecentFuncBean.getObjectTypeStatic(), cols, condition,
                    parameter, startNum, endNum, isShowFK, false, null);
        } finally {
            conn.close();
        }
    }
}
