package com.ai.frame.desktopui.bo;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Map;

import com.ai.appframe2.common.ServiceManager;

/**
 * Reads the desktop icons of users (BO com.ai.frame.desktopui.bo.SysUserDesktop) over a connection of the
 * session.
 */
public class SysUserDesktopEngine {
    /** The rows that meet a condition (with ":name" parameters). */
    public static SysUserDesktopBean[] getBeans(String condition, Map parameter) throws Exception {
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            return (SysUserDesktopBean[]) ServiceManager.getDataStore().retrieve(conn, SysUserDesktopBean.class,
                    SysUserDesktopBean.getObjectTypeStatic(), null, condition, parameter, -1, -1, false, false, null);
        } finally {
            conn.close();
        }
    }

    /** A new DESK_PICT_ID. */
    public static BigDecimal getNewId() throws Exception {
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            return ServiceManager.getDataStore().getNewId(conn, SysUserDesktopBean.getObjectTypeStatic());
        } finally {
            conn.close();
        }
    }
}
