/*
 * Stores session attributes tagged with the module id of the URL that stored them. On read or
 * remove it compares that id with the module of the current URL, and a mismatch throws unless the
 * current path is in a fixed list of exempt servlet paths.
 */
package com.ai.appframe2.module;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ModuleSession {

  /**
   * Context-relative paths that skip the module check; matching is exact.
   */
  private static List uncheckServlets = new ArrayList();
	static{
		uncheckServlets.add("/gridturnpage");
    uncheckServlets.add("/dbformrefresh");
    uncheckServlets.add("/listdatasourcequery");
    uncheckServlets.add("/dbtreerefresh");
    uncheckServlets.add("/dbtreenewservlet");
    uncheckServlets.add("/crossgridaction");
	}
	
	
	public ModuleSession() {
	}

    public static void setAttribute(String key,Object o){
    	HttpSession session = SessionManager.getRequest().getSession();
    	// A URL outside every module prefix stores an empty id, which later matches only URLs that
    	// also map to no module.
    	String moduleid = ModuleFactory.getModuleIdByURL(getRelativeURI(SessionManager.getRequest()));
    	ModuleSessionValue value = new ModuleSessionValue(moduleid,o);
    	session.setAttribute(key,value);
    }

    public static Object getAttribute(String key){
		HttpSession session = SessionManager.getRequest().getSession();
    	ModuleSessionValue value = (ModuleSessionValue)session.getAttribute(key);
    	// A missing key returns null without a module check; a value not stored through
    	// setAttribute fails the cast.
    	if(value==null)return null;
    	if(checkModuleId(value)){
    		return value.getObjectValue();
    	}else{
    		throw new RuntimeException(AppframeLocaleFactory.getResource("com.ai.appframe2.module.ModuleSession.session_data"));
    	}
    }
    /**
     * 
     * 删除attribute
     * 
     * @param key
     */
    public static void removeAttribute(String key){
		HttpSession session = SessionManager.getRequest().getSession();
    	ModuleSessionValue value = (ModuleSessionValue)session.getAttribute(key);
    	if(value!=null){
	    	if(checkModuleId(value)){
	    		session.removeAttribute(key);
	    	}else{
	    		throw new RuntimeException(AppframeLocaleFactory.getResource("com.ai.appframe2.module.ModuleSession.session_data"));
	    	}
    	}
    }
    
	/**
	 * 获得相对路径
	 * 
	 * @param request
	 * @return String
	 */
	private static String getRelativeURI(HttpServletRequest request) {
		// Example: URI "/app/crm/a.jsp" with context path "/app" gives "/crm/a.jsp".
		return request.getRequestURI().substring(request.getContextPath().length());
	}
	
	private static boolean checkModuleId(ModuleSessionValue value){
		boolean flag = false;
    	String moduleid = ModuleFactory.getModuleIdByURL(getRelativeURI(SessionManager.getRequest()));
    	if(moduleid.equals(value.getModuleId())){
    		flag = true;
    	}
    	// Exempt paths pass even when the module ids differ.
    	if(uncheckServlets.contains(getRelativeURI(SessionManager.getRequest())))
            flag = true;
    	return flag;
	}
}
