package com.ai.appframe2.web.filter.check;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A second check of each allowed request (LoginFilter), on the action it calls; the class is named by
 * ACTION_SECURITY_STRENGTHEN_IMPL of AIConfig.xml.
 */
public interface IActionStrengthenCheck {
    /**
     * @param actionName the action class (UrlUtil.getActionNameFromUrl); null when the URL calls no action
     * @param actionMethod the action method (UrlUtil.getActionMethod)
     * @return false to refuse the request (the check answers it)
     */
    public boolean checkAction(HttpServletRequest request, HttpServletResponse response, String actionName,
            String actionMethod) throws Exception;
}
