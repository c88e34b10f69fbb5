/*
 * Reads SysUserDesktop rows through the session's remote data store. query and count pass their
 * condition, parameters and row range straight on, while getIcons and countIcons build a fixed
 * condition for one user and one state in domain 1, bound through the parameters u and s.
 */
package com.ai.appframe2.web.tag.demo;

import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.UserInfoInterface;

import java.util.HashMap;
import java.util.Map;

public class DesktopQuerySVImpl implements IDesktopQuerySV {
    private static ObjectType type() throws Exception {
        // The object type is looked up by name on each call.
        return SessionManager.getObjectTypeFactory().getInstance("com.ai.frame.desktopui.bo.SysUserDesktop");
    }

    public DataContainerInterface[] query(UserInfoInterface user, String[] cols, String condition, Map params,
            int start, int end, boolean showFK, String[] extAttrs) throws Exception {
        // The rows start..end are passed unchanged, together with showFK and extAttrs.
        return SessionManager.getRemoteDataStore().retrieve(type(), cols, condition, params, start, end, showFK,
                false, extAttrs);
    }

    public int count(UserInfoInterface user, String condition, Map params, String[] extAttrs) throws Exception {
        return SessionManager.getRemoteDataStore().retrieveCount(type(), condition, params, extAttrs);
    }

    public DataContainerInterface[] getIcons(long userId, long state, int start, int end) throws Exception {
        // Calls query with null user, columns and extra attributes and showFK false; the rows are
        // ordered by icon id, so start..end follow that order.
        return query(null, null, "USER_ID = :u AND DOMAIN_ID = 1 AND STATE = :s ORDER BY DESK_PICT_ID",
                params(userId, state), start, end, false, null);
    }

    public int countIcons(long userId, long state) throws Exception {
        // Counts with the same condition as getIcons but without the ordering.
        return count(null, "USER_ID = :u AND DOMAIN_ID = 1 AND STATE = :s", params(userId, state), null);
    }

    /**
     * The values are boxed as Long under the names that :u and :s bind.
     */
    private static Map params(long userId, long state) {
        Map params = new HashMap();
        params.put("u", new Long(userId));
        params.put("s", new Long(state));
        return params;
    }
}
