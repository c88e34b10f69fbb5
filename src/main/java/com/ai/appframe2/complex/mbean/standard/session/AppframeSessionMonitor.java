package com.ai.appframe2.complex.mbean.standard.session;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.UserInfoInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The users logged in on this server: the login keeps each user under its serial id in the cache map
 * LOGED_USERS of SessionManager.getCacheManager(). A user logged out here is removed from it and marked
 * IS_LOGOUTED, which ends its session at its next request (LoginFilter).
 */
public class AppframeSessionMonitor implements AppframeSessionMonitorMBean {
    /** The cache map of the logged-in users: serial id -> UserInfoInterface. */
    public static final String LOGED_USERS = "com.ai.appframe2.complex.mbean.standard.session.LogedUsers";

    public AppframeSessionMonitor() {
    }

    private static Map getLogedUsers() {
        return SessionManager.getCacheManager().getMap(LOGED_USERS);
    }

    public HashMap[] fetchLogedUsers() {
        List rtn = new ArrayList();
        for (Iterator it = new TreeMap(getLogedUsers()).values().iterator(); it.hasNext();) {
            UserInfoInterface user = (UserInfoInterface) it.next();
            HashMap map = new HashMap();
            map.put("SERIAL_ID", user.getSerialID());
            map.put("ID", new Long(user.getID()));
            map.put("CODE", user.getCode());
            map.put("NAME", user.getName());
            map.put("ORG_ID", new Long(user.getOrgId()));
            map.put("IP", user.getIP());
            map.put("SESSION_ID", user.getSessionID());
            map.put("LOGIN_TIME", user.getLoginTime());
            rtn.add(map);
        }
        return (HashMap[]) rtn.toArray(new HashMap[0]);
    }

    public String printLogedUsersSummary() {
        HashMap[] users = fetchLogedUsers();
        StringBuilder sb = new StringBuilder();
        sb.append("loged users: ").append(users.length).append('\n');
        for (int i = 0; i < users.length; i++) {
            sb.append(users[i].get("SERIAL_ID")).append(',').append(users[i].get("CODE")).append(',')
                    .append(users[i].get("NAME")).append(',').append(users[i].get("IP")).append(',')
                    .append(users[i].get("LOGIN_TIME")).append('\n');
        }
        return sb.toString();
    }

    public void logoutBySerialId(String[] serialIds) {
        for (int i = 0; serialIds != null && i < serialIds.length; i++) {
            UserInfoInterface user = (UserInfoInterface) getLogedUsers().remove(serialIds[i]);
            if (user != null) {
                user.set("IS_LOGOUTED", Boolean.TRUE);
            }
        }
    }
}
