/*
 * Guards web requests with a session-user check, an optional per-user URL permission check and a
 * single sign-on cookie that is checked against an authentication service. init reads the settings
 * and stores the list of exempt URL patterns in a shared cache. doFilter strips path parameters
 * from each request path and tests it against that list. It then either passes the request on,
 * rebuilds the session user from the cookie's auth info, or sends the client to a login page. One
 * helper turns wildcard strings into regular expressions, both for the exempt list and for the
 * per-user valid-URL lists, which are cached under the user ID.
 */
package com.ai.appframe2.web.sso;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.IUrlPermissionSRV;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.privilege.UserManagerFactory;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.ResourceUtil;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.BaseServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.regexp.RE;

/**
 * 验证服务器URL过滤器
 */
public class SSOFilterForAuthServer implements Filter {

  private static transient Log log = LogFactory.getLog(SSOFilterForAuthServer.class);

  /**
   * 是否是通过TOMCAT服务器运行
   */
  private static boolean IS_TOMCAT = true;

  /**
   * 验证服务器Logon页面地址
   */
  public String AUTH_SERVER_LOGIN_URL;

  /**
   * 验证服务器所在域名 
   */
  public String SERVER_DOMAIN_ID;

  /**
   * 是否是作为验证服务器中心而存在
   */
  public boolean isAuthServer = false;

  /**
   * 当前客户端标识(本机IP:端口+上下文路径)
   */
  public String CLIENT_NAME;

  /**
   * 是否判断用户的登录信息
   */
  private boolean is_session_check = false;

  /**
   * 是否判断用户访问的URL是否有权限
   */
  private boolean is_url_check = false;

  /**
   * 判断URL权限所用的SRV
   */
  private String urlPermissionSrvName;

  /**
   * Key under which the cookie's auth id is stored on the user object; doFilter compares it with
   * the current cookie on each checked request.
   */
  private static final String SSO_AUTH_ID = "_AUTHID";

  /**
   * 缓存名字
   */
  private final String UNCHECK_URLS = "APPFRAME_LOGINFILTER_UNCHECK_URLS";

  /**
   * 缓存名字
   */
  private final String USER_VALID_URLS = "APPFRAME_LOGINFILTER_USER_VALID_URLS";

  /**
   * 缓存名字
   */
  private final String APPFRAME_LOGIN_URL = "APPFRAME_LOGIN_URL_CACHE";

  /**
   * 用于验证Url权限的接口
   */
  private IUrlPermissionSRV permissionSrv = null;

  /**
   * 本服务器Session Cookie的名称
   */
  private String SERVER_SESSION_NAME = "";
  
  /**
   * Set on the first request, because SERVER_SESSION_NAME and CLIENT_NAME need the request's port
   * and context path, which init does not have.
   */
  private boolean isInitial = false;

  public void init(FilterConfig filterConfig) throws ServletException {
    try {
      String contextPath = filterConfig.getServletContext().getContextPath();
      /**
       * 验证服务器的登录地址
       * 
       * @parameter AUTH_SERVER_LOGIN_URL
       * @type java.lang.String
       */
      AUTH_SERVER_LOGIN_URL = filterConfig.getInitParameter("AUTH_SERVER_LOGIN_URL");
      log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.web.sso.SSOFilterForAuthServer.login_url",new String[]{AUTH_SERVER_LOGIN_URL}));

      /**
       * 验证服务器所在域名
       * 
       * @parameter DomainName
       * @type java.lang.String
       */
      SERVER_DOMAIN_ID = AIConfigManager.getConfigItem("DomainName");

      /**
       * 是否作为验证服务器
       */
      String s = filterConfig.getInitParameter("ISAUTH_SERVER");
      // When the parameter is absent, isAuthServer stays false; Boolean.valueOf gives true only
      // for "true" in any case.
      if (s != null)
        isAuthServer = Boolean.valueOf(s).booleanValue();
      log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.web.sso.SSOFilterForAuthServer.is_authentication",new String[]{String.valueOf(isAuthServer)}));

      /**
       * 是否判断用户的登录信息
       */
      String str = AIConfigManager.getConfigItem("IS_LOGIN_CHECK_FLAG");
      // Only "Y" or "y" turns the login check on; any other value or a missing item leaves it off.
      if (str != null && (str.equalsIgnoreCase("Y")))
        is_session_check = true;

      /**
       * 是否判断用户是否有访问URL的权限
       */
      str = AIConfigManager.getConfigItem("IS_URL_CHECK_FLAG");
      if (str != null && ("Y".equalsIgnoreCase(str))) {
        is_url_check = true;
        urlPermissionSrvName = AIConfigManager.getConfigItem("URL_PERMISSION_SERVICE_SRV_NAME");
      }
      List unCheckUrlList = this.getUnCheckUrl();
      // The list is stored in the cache before the permission service's patterns are appended to
      // it below.
      SessionManager.getCacheManager().put(APPFRAME_LOGIN_URL,UNCHECK_URLS, unCheckUrlList);
      if (StringUtils.isNotBlank(urlPermissionSrvName) && is_url_check) {
        permissionSrv = (IUrlPermissionSRV)ServiceFactory
            .getService(urlPermissionSrvName);
        String[] unCheckedUrls = permissionSrv.getAllUncheckUrls();
        if (unCheckedUrls != null && unCheckedUrls.length > 0) {
          for (int i = 0; i < unCheckedUrls.length; i++) {
            if(StringUtils.isNotBlank(unCheckedUrls[i])){
              String url = contextPath + unCheckedUrls[i];
              unCheckUrlList.add(tranformCond2RegExp(url));
            }
          }
        }
      }
    }
    catch (Exception ex) {
      // Any failure while reading settings or loading the service aborts filter initialisation.
      throw new RuntimeException(ex);
    }
  }

  /**
   * 验证Session的合法性<br>
   * 若合法,则放行,否则重定向到验证服务器的登录页面
   * 
   */
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws java.io.IOException, ServletException {
    HttpServletRequest hreq = (HttpServletRequest)request;
    HttpServletResponse hres = (HttpServletResponse)response;

    if (!isInitial){
      // Gives a server-specific cookie name such as "JSESSIONID-<local ip>-8080", so several
      // servers on one host do not share a cookie name.
      SERVER_SESSION_NAME = "JSESSIONID-"+ AuthInfoManager.getLocalIP()+"-"+request.getServerPort();
      isInitial=true;
      CLIENT_NAME = AuthInfoManager.getLocalIP()+":"+hreq.getServerPort()+hreq.getContextPath(); 
      log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.web.sso.SSOFilterForAuthServer.initialized",new String[]{SERVER_SESSION_NAME}));
    }
    
    String requestURI = hreq.getRequestURI();
    // Path parameters such as ";jsessionid=..." would otherwise stop the wildcard patterns from
    // matching.
    String matchURI = removePathParameters(requestURI);
    SessionManager.setContextName(hreq.getContextPath());
    // The request stored here is read by fillUserInfo and cleared in the finally block.
    SessionManager.setRequest(hreq);
    /**
     * 判断Session是否包含用户信息
     */
    String serialID = (String)hreq.getSession().getAttribute("USERINFO_ATTR");
    UserInfoInterface curUser = null;
    try {
      // A non-blank serial ID means this session already holds a logged-in user, which is loaded
      // and published to SessionManager.
      if (StringUtils.isNotBlank(serialID)) {
        curUser = BaseServer.getCurUser(hreq);
        SessionManager.setUser(curUser);
      }
      // If session checking is off or the path is exempt, the request goes straight to the else
      // branch and is passed on.
      if (this.is_session_check && !isUnCheckUrl(matchURI)) {
        /**
         * 如果已经登录成功并且访问的URL有其权限
         */
        if (curUser != null && judgeIsValidPage(curUser, matchURI)) {
          if (!isAuthServer) {
            // On a non-auth server a logged-in user must carry the SSO cookie; a missing cookie
            // raises an exception, which the catch below logs and rethrows.
            String cookieValue = AuthInfoManager.getSSOCookieValue(hreq);
            if(cookieValue==null){
              String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.sso.cookie_error");
              throw new RuntimeException(msg);
            }
            String cookieAuthId = AuthInfoManager.getAuthId(cookieValue);
            // When a refresh is flagged for this client, the user's attributes are reloaded from
            // the auth service and the flag is cleared.
            if (AuthInfoManager.isRefreshAuthInfoNeeded(hreq, CLIENT_NAME)) {
              AuthInfo authInfo = getAuthInfo(hreq);
              if (authInfo == null) {
                logoutUsr(hreq, hres);
                return;
              }
              fillUserInfo(authInfo, curUser, cookieAuthId);
              AuthInfoManager.removeRefreshAuthInfoFlag(hreq, hres, CLIENT_NAME);
            }
            // If the cookie's auth id differs from the one stored on the user (or none is stored),
            // the cookie belongs to another login, so the auth info is fetched again; with no auth
            // info the user is logged out.
            if (!cookieAuthId.equals(curUser.get(SSO_AUTH_ID))) {
              AuthInfo authInfo = getAuthInfo(hreq);
              if (authInfo == null) {
                logoutUsr(hreq, hres);
                return;
              }
              fillUserInfo(authInfo, curUser, cookieAuthId);
            }
          }
          chain.doFilter(request, response);
        } 
        else if (curUser == null) { // 处理用户登录到上一个服务返回本系统的情况
          // No session user: try to rebuild one from the SSO cookie, e.g. after the user logged in
          // through another server.
          AuthInfo authInfo = getAuthInfo(hreq);
          if (authInfo == null) {
            logoutUsr(hreq, hres);
          } 
          else {
            curUser = UserManagerFactory.getUserManager().getBlankUserInfo();
            String cookieValue = AuthInfoManager.getSSOCookieValue(hreq);
            // cookieValue is non-null here because getAuthInfo returns null when there is no
            // cookie.
            String cookieAuthId = AuthInfoManager.getAuthId(cookieValue);
            fillUserInfo(authInfo, curUser, cookieAuthId);
            BaseServer.processLogin(hreq, curUser);
          
            /**
             * 添加Cookie信息
             */
            Cookie cookie = AuthInfoManager.getNewCookie(SERVER_SESSION_NAME,hreq.getSession().getId());
            hres.addCookie(cookie);
            chain.doFilter(hreq, hres);
          }
        } else { // 用户登录后,URL不属于该用户
          // The user is logged in but no valid-URL pattern matched: a message is written and the
          // chain is not called.
          String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.sso.access_forbidden",new String[]{requestURI});
          response.getWriter().print(msg);
          log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.sso.SSOFilterForAuthServer.no_permission",new String[]{requestURI}));
        }
      } 
      else {
        /**
         * 不包含需要登录的URL,直接放行
         */
        chain.doFilter(request, response);
      }
    }
    catch (Exception ex) {
      log.error(ex.getMessage(), ex);
      throw new RuntimeException(ex);
    }
    finally {
      SessionManager.setRequest(null);
      // Only for a known user whose session has been idle longer than REFRESH_TIME_INTERNAL; the
      // AuthInfo returned by SSOService is not used here.
      if (curUser != null && (System.currentTimeMillis()-hreq.getSession().getLastAccessedTime())> AuthInfoManager.REFRESH_TIME_INTERNAL) {
        String cookieValue = AuthInfoManager.getSSOCookieValue(hreq);
        if (cookieValue != null)
          AuthInfoManager.SSOService(cookieValue,isAuthServer,CLIENT_NAME);
        else{
          log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.sso.SSOFilterForAuthServer.no_cookie_info"));
        }
      }
    }
  }

  /**
   * Requests sent with url_source=XMLHTTP get an XML logout marker instead of a redirect. The auth
   * server sends the client to its own login page; other servers redirect to AUTH_SERVER_LOGIN_URL
   * with goto= set to the request URL, which has no query string.
   */
  private void logoutUsr(HttpServletRequest request, HttpServletResponse response)
      throws IOException {
    String urlSource = request.getParameter("url_source");
    if ("XMLHTTP".equalsIgnoreCase(urlSource)) {
      response.getWriter().write("<LOGIN_OUT>" + "LOGINOUT" + "</LOGIN_OUT>");
    }
    else {
      if (isAuthServer) {
        response.sendRedirect(BaseServer.getLoginHTML());
      }
      else { // Go to Authentication Server...
        response.sendRedirect(AUTH_SERVER_LOGIN_URL + "?goto="
            + request.getRequestURL().toString());
      }
    }
  }

  /**
   * Returns null when there is no SSO cookie; otherwise returns whatever SSOService returns for
   * that cookie.
   */
  private AuthInfo getAuthInfo(HttpServletRequest request) throws java.io.IOException {
    String cookieValue = AuthInfoManager.getSSOCookieValue(request);
    AuthInfo authInfo = null;
    if (cookieValue != null)
      authInfo = AuthInfoManager.SSOService(cookieValue,isAuthServer,CLIENT_NAME);
    return authInfo;
  }

  /**
   * 获取不需要验证的URL集合<br>
   * 系统中不需要验证的URL在sso.properties里面以";"方式指定<br>
   * 
   * @return 不需要验证的URL正则表达式集合
   * @throws Exception 读取sso.properties失败时
   */
  public List getUnCheckUrl() throws Exception {

    List unCheckUrlList = new ArrayList<RE>();
   
    PropertiesConfiguration pc = ResourceUtil.loadPropertiesConfigurationFromClassPath("sso.properties");
    // Each ";"-separated entry of UnCheckURLs becomes one pattern, with no context prefix, unlike
    // the service paths added in init.
    String uncheckUrls[] = pc.getString("UnCheckURLs").split(";");
    for (int i = 0; i < uncheckUrls.length; i++) {
      unCheckUrlList.add(tranformCond2RegExp(uncheckUrls[i]));
    }
    return unCheckUrlList;
  }

  public boolean isUnCheckUrl(String urlStr) {
    // Reads the list that init cached; the first matching pattern makes the path exempt.
    List unCheckUrlList = (List)SessionManager.getCacheManager().get(APPFRAME_LOGIN_URL,UNCHECK_URLS);
    for (int i = 0; i < unCheckUrlList.size(); i++) {
      RE re = (RE)unCheckUrlList.get(i);
      if (re.match(urlStr)) {
        return true;
      }
    }
    return false;
  }
  public boolean judgeIsValidPage(UserInfoInterface userInfo,String urlStr) throws Exception{
    // With URL checking off or no permission service, every page counts as valid.
    if(is_url_check&&permissionSrv!=null){
      // Valid URLs are cached per user ID, so the permission service is asked once per user.
      // Nothing in this class removes the cache entry.
      List validUrlList = (List)SessionManager.getCacheManager().get(APPFRAME_LOGIN_URL,USER_VALID_URLS+userInfo.getID());
      if(validUrlList==null){
       validUrlList = new ArrayList();
        String[] validUrls = permissionSrv.getValidUrls(userInfo,userInfo.getDomainId());
        if(validUrls!=null){
          for(int i=0;i<validUrls.length;i++){
            String url = SessionManager.getContextName()+validUrls[i];
            validUrlList.add(tranformCond2RegExp(url));
          }
        }
        SessionManager.getCacheManager().put(APPFRAME_LOGIN_URL,USER_VALID_URLS+userInfo.getID(),validUrlList);
      }
      for(int i=0;i<validUrlList.size();i++){
        RE re = (RE)validUrlList.get(i);
        if(re.match(urlStr))
          return true;
      }
      return false;
    }else{
      return true;
    }
  }

  /**
   * The filter holds nothing to release.
   */
  public void destroy() {
  }

  /**
   * Dots are escaped before "*" becomes ".*"; the other order would escape the dot that was just
   * inserted. The pattern is anchored only at the start and ends in a word boundary, so
   * "/app/login" gives "^/app/login\b", which matches "/app/login/x" but not "/app/loginx".
   */
  private RE tranformCond2RegExp(String pStr) {
    String tmp = StringUtils.replace(pStr, ".", "\\.");
    tmp = StringUtils.replace(tmp, "*", ".*");
    tmp = "^" + tmp + "\\b";
    return new RE(tmp);
  }

  private static String removePathParameters(String uri) {
    // Without a ';' the URI is returned unchanged, including null.
    if (uri == null || uri.indexOf(';') < 0) {
      return uri;
    }
    StringBuilder sb = new StringBuilder(uri.length());
    int i = 0;
    while (i < uri.length()) {
      char c = uri.charAt(i);
      if (c == ';') {
        // Skips from ';' to the next '/', so "/a;v=1/b" becomes "/a/b", and a parameter at the
        // end, as in "/a.jsp;jsessionid=X", is cut off to give "/a.jsp".
        int next = uri.indexOf('/', i);
        if (next < 0) {
          break;
        }
        i = next;
        continue;
      }
      sb.append(c);
      i++;
    }
    return sb.toString();
  }

  /**
   * Copies the "k1=v1&k2=v2" attributes from the auth info onto the user. It then sets the login
   * time, the session id and the auth id. It needs SessionManager.getRequest to be set, as
   * doFilter does before any call.
   */
  private static void fillUserInfo(AuthInfo authInfo,UserInfoInterface user,String authId) {
    try {
      if(StringUtils.isNotEmpty(authInfo.userAttrs)){
        String extAttrs[] = authInfo.userAttrs.split("&");
        for (int i = 0; i < extAttrs.length; i++) {
          String attr[] = extAttrs[i].split("=");
          // Pairs without exactly one '=' are skipped: "a=b=c" splits into three parts and "a="
          // into one.
          if (attr.length == 2) {
            user.set(attr[0], attr[1]);
          }
        }
      }
      user.setLoginTime(new Timestamp(authInfo.loginTime));
      user.setSessionID(SessionManager.getRequest().getSession().getId());
      user.set(SSO_AUTH_ID, authId);
    }
    catch (Exception ex) {
      log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.sso.SSOFilterForAuthServer.set_user_info"),ex);
      throw new RuntimeException(ex);
    }
  }

  /**
   * Returns at once unless IS_TOMCAT is set; it is initialised to true and no shown code changes
   * it. It reads the private "request" field of Tomcat's RequestFacade by reflection and calls
   * setRequestedSessionId on that inner object. Any reflection failure is wrapped in a
   * RuntimeException.
   */
  public void resetSessionId(HttpServletRequest request, String sessionid) {
    if (!IS_TOMCAT)
      return;    
    try {
      Field f = request.getClass().getClassLoader().loadClass(
          "org.apache.catalina.connector.RequestFacade").getDeclaredField("request");
      f.setAccessible(true);
      Object facadeRequest = f.get(request);
      Method m = request.getClass().getClassLoader().loadClass(
          "org.apache.catalina.connector.HttpRequestBase").getMethod("setRequestedSessionId",
          new Class[] { String.class });
      m.invoke(facadeRequest, new Object[] { sessionid });
    }
    catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

}
