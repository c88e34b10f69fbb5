package com.ai.appframe2.web.action;

/**
 * The base of the web actions. CentralControlServlet answers /business/&lt;action class&gt;?action=&lt;method&gt; by
 * calling the public method(HttpServletRequest, HttpServletResponse) of that name on a new instance of the class.
 */
public class BaseAction {
    public BaseAction() {
    }
}
