package com.ai.appframe2.complex.secframe.access;

import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.SessionManager;

import java.util.HashMap;

/**
 * The access control of URLs: a staff member may use the URLs (VIEWNAME) of the functions of SYS_FUNCTION that
 * table SYS_STAFF_FUNCTION grants it. The URLs under control are those of complex.cache.impl.SecAllAccessCacheImpl.
 */
public class SecAccessFactory {
    private static final ISecAccess SEC_ACCESS = new ISecAccess() {
        public boolean isEnable() {
            return true;
        }

        public HashMap getStaffAccessByStaffId(long staffId) throws Exception {
            HashMap params = new HashMap();
            params.put("staff_id", new Long(staffId));
            DataContainerInterface[] rows = SessionManager.getRemoteDataStore().retrieve(
                    "SELECT F.VIEWNAME, F.FUNC_ID FROM SYS_FUNCTION F, SYS_STAFF_FUNCTION S"
                    + " WHERE S.FUNC_ID = F.FUNC_ID AND S.STAFF_ID = :staff_id AND F.VIEWNAME IS NOT NULL", params);
            HashMap urls = new HashMap();
            for (int i = 0; i < rows.length; i++) {
                urls.put(rows[i].get("VIEWNAME"), rows[i].get("FUNC_ID"));
            }
            return urls;
        }
    };

    private SecAccessFactory() {
    }

    public static ISecAccess getSecAccess() {
        return SEC_ACCESS;
    }
}
