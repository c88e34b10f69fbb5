package com.ai.appframe2.web.sso;

import java.util.HashMap;

/**
 * NOT PUBLIC <br>
 * AuthInfo contains following information: <br>
 * Login Time, <br>
 * Last Visit Time, <br>
 * User attributions, <br>
 */
public class AuthInfo {


    public String authId;

    public long loginTime;

    public long lastVisitTime;


    public String userAttrs;
    public HashMap clientHosts = new HashMap();



    /**
     * Fields are joined by "$" in the order toAuthInf reads them back. clientHosts is not
     * included.
     */
    public String toString() {
        return authId + "$" + loginTime + "$" + lastVisitTime + "$" + userAttrs;
    }

    /**
     * Needs at least three elements, with the second and third numeric. userAttrs stays null when
     * there is no fourth element.
     */
    public static AuthInfo toAuthInf(String list[]) {
        AuthInfo info = new AuthInfo();
        info.authId = list[0];
        info.loginTime = Long.parseLong(list[1]);
        info.lastVisitTime = Long.parseLong(list[2]);
        if (list.length > 3)
            info.userAttrs = list[3];
        return info;
    }

}
