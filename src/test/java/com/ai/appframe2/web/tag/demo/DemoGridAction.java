package com.ai.appframe2.web.tag.demo;

import com.ai.appframe2.web.datamodel.ActionModelResult;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * The action of the ActionModelForService grid: the icons of user 1 (domain 1) in the state of request parameter STATE.
 */
public class DemoGridAction {
    /**
     * A request without STATE binds null to :STATE.
     */
    public ActionModelResult byState(HttpServletRequest request) {
        HashMap params = new HashMap();
        params.put("STATE", request.getParameter("STATE"));
        return new ActionModelResult("USER_ID = 1 AND DOMAIN_ID = 1 AND STATE = :STATE", params);
    }
}
