/*
 * Servlet filter that makes sure each request to an application server carries a single-sign-on
 * identity before passing it down the chain. The first request builds a cookie name and a client
 * name from this host and port. After that, each request is checked against the session attribute
 * "$AUTH-INFO" and the SSO cookie, which AuthInfoManager turns into an AuthInfo. When neither
 * yields one, the browser is redirected to the login URL. A separate method rewrites the requested
 * session id through Tomcat request internals by reflection.
 */
package com.ai.appframe2.web.sso;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SSOFilterForAppServer implements Filter {

    public String AUTH_SERVER_LOGIN_URL;

    /**
     * Stays empty until the first request reaches doFilter, because it is built from the local
     * address and the request's server port.
     */
    private String SERVER_SESSION_NAME = "";

    private boolean isInitial = false;

    public boolean isAuthServer = false;

    public String SERVER_DOMAIN_ID;

    //resetSessionId relies on Tomcat's request classes
    private static boolean IS_TOMCAT = true;

    public String CLIENT_NAME;

    /**
     * Reads only the login URL and the cookie domain, because the other names need a live request
     * to supply the port.
     */
    public void init(FilterConfig filterConfig) {
        this.AUTH_SERVER_LOGIN_URL = filterConfig.getInitParameter("AUTH_SERVER_LOGIN_URL");
        this.SERVER_DOMAIN_ID = filterConfig.getInitParameter("SERVER_DOMAIN_ID");
        System.out.println("The logined URL:" + AUTH_SERVER_LOGIN_URL);

    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;

        if(!isInitial){
            // On port 8080 this gives a name of the form "JSESSIONID-" + host address + "-8080",
            // so each server instance on a shared domain keeps its own cookie.
            SERVER_SESSION_NAME = "JSESSIONID-"+ InetAddress.getLocalHost().getHostAddress()+"-"+req.getServerPort();
            // Local IP, port and context path together identify this application in every
            // SSOService call.
            CLIENT_NAME = AuthInfoManager.getLocalIP()+":"+request.getServerPort()+request.getContextPath();
            isInitial = true;
            System.out.println("Initialized SERVER_ID="+SERVER_SESSION_NAME);
        }

        Object sessionObject = request.getSession().getAttribute("$AUTH-INFO");
        AuthInfo result=null;
        String cookieValue = AuthInfoManager.getSSOCookieValue(request);

        //Filter for AppServer Application
        //if session is not null, there are three case:
        //case1: normal request in a close page interval
        //case2: cookie exist & session over time  : refresh session
        //case3: cookie not exist & session over time : refresh session(will not have this case)
        if(sessionObject != null){
            //case two
            if((System.currentTimeMillis()-request.getSession().getLastAccessedTime())>AuthInfoManager.REFRESH_TIME_INTERNAL){
                // An idle gap longer than REFRESH_TIME_INTERNAL triggers a re-check of the cookie,
                // but the result is not saved to the session and the request proceeds either way.
                if(cookieValue!=null){
                    result = AuthInfoManager.SSOService(cookieValue, isAuthServer, CLIENT_NAME);   
                }
                else{
                    System.out.println("System exception, no cookie infomation refer to the object!");
                }
            }
            //case one
            chain.doFilter(req, res);
            return;
        }
        //session is null, there are two case:
        //case1 : cookie exist & session over time  or another user's cookie
        //case2 : cookie not exist & redirect to authorize.
        else{
            //not redirect to error page, redirect to authorize.
            if(cookieValue!= null ){
                result = AuthInfoManager.SSOService(cookieValue, isAuthServer, CLIENT_NAME);
            }
            if(result == null){
                // The original URL goes in the goto parameter so the login page can send the user
                // back.
                response.sendRedirect(AUTH_SERVER_LOGIN_URL+"?goto="+request.getRequestURL().toString());
            }
            else{
                // A non-null result here implies the cookie was present, so cookieValue is never
                // null from this point on.
                if(AuthInfoManager.isRefreshAuthInfoNeeded(request,CLIENT_NAME)){
                    result = AuthInfoManager.SSOService(cookieValue, isAuthServer, CLIENT_NAME);
                }
                
              	//check another user's cookie will come
                String cookieAuthId = AuthInfoManager.getAuthId(cookieValue);
                // On a fresh session "$AUTH-ID" is null, so the comparison fails and SSOService
                // runs again; a cookie belonging to another user fails the same way.
                if(!cookieAuthId.equals(request.getSession().getAttribute("$AUTH-ID")))
                    result = AuthInfoManager.SSOService(cookieValue, isAuthServer, CLIENT_NAME);
                request.getSession().setAttribute("$AUTH-INFO", result);
                request.getSession().setAttribute("$AUTH-ID",cookieAuthId);

                // Copies the container session id into the per-server cookie on path "/" under
                // SERVER_DOMAIN_ID; a max age of -1 keeps it only until the browser closes.
                Cookie cookie = new Cookie(SERVER_SESSION_NAME, request.getSession().getId());
                cookie.setDomain(this.SERVER_DOMAIN_ID);
                cookie.setMaxAge(-1);
                cookie.setPath("/");
                response.addCookie(cookie);
                chain.doFilter(req, res);
            }
        }
    }

    /**
     * Reset the sessionid
     * @param request
     * @param sessionid
     */
    public void resetSessionId(HttpServletRequest request, String sessionid) {
        // With IS_TOMCAT false the call does nothing.
        if (!IS_TOMCAT) {
            return;
        }

        try {
            Class requestClass;
            Object facadeRequest;
            Class classHttpRequestBase;
            Method setRequestedSessionId;
            Field f;

            // Reads the private "request" field of RequestFacade to reach the connector request,
            // then calls setRequestedSessionId as declared on HttpRequestBase. Any reflection
            // failure, including either class being absent, is rethrown as a RuntimeException.
            requestClass = request.getClass().getClassLoader().loadClass("org.apache.catalina.connector.RequestFacade");
            f = requestClass.getDeclaredField("request");
            f.setAccessible(true);
            facadeRequest = f.get(request);

            classHttpRequestBase = request.getClass().getClassLoader().loadClass("org.apache.catalina.connector.HttpRequestBase");

            setRequestedSessionId = classHttpRequestBase.getMethod("setRequestedSessionId", new Class[]{String.class});
            setRequestedSessionId.invoke(facadeRequest, new Object[]{sessionid});
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }


    public void destroy() {
    }
}
