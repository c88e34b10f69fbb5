package com.ai.appframe2.complex.cache.impl;

import com.ai.appframe2.common.ServiceManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

/**
 * The access-controlled URLs: the VIEWNAMEs of the functions of SYS_FUNCTION, URL -&gt; FUNC_ID. A URL of this
 * cache is let through LoginFilter only for the staff whose access includes it (complex.secframe.access).
 */
public class SecAllAccessCacheImpl extends AbstractCache {
    protected HashMap getData() throws Exception {
        HashMap map = new HashMap();
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery("SELECT VIEWNAME, FUNC_ID FROM SYS_FUNCTION WHERE VIEWNAME IS NOT NULL");
            while (rs.next()) {
                map.put(rs.getString(1).trim(), Long.valueOf(rs.getLong(2)));
            }
            st.close();
        } finally {
            conn.close();
        }
        return map;
    }
}
