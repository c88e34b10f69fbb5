/*
 * Guards every request passing through this servlet filter: it binds the session user and locale
 * to the thread, rejects non-GET calls to GET-only URLs and query strings that match a keyword
 * pattern, then classifies the request through judge. init loads all switches, URL lists and the
 * pattern from AIConfigManager into static fields that every instance of the filter shares. judge
 * and urlControl turn login state and URL permissions into a result code. doFilter then either
 * calls the rest of the chain, with optional tracing, an optional secondary action check and
 * optional web logging, or answers with a logout page or an HTML denial message.
 */
package com.ai.appframe2.web.filter;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.complex.cache.CacheFactory;
import com.ai.appframe2.complex.cache.impl.SecAllAccessCacheImpl;
import com.ai.appframe2.complex.mbean.standard.trace.WebTraceMonitor;
import com.ai.appframe2.complex.secframe.ICenterUserInfo;
import com.ai.appframe2.complex.secframe.access.SecAccessFactory;
import com.ai.appframe2.complex.trace.impl.WebTrace;
import com.ai.appframe2.complex.util.EscapeURLDecoder;
import com.ai.appframe2.complex.util.JVMID;
import com.ai.appframe2.complex.util.RuntimeServerUtil;
import com.ai.appframe2.complex.util.StringLengthDescComparator;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.BaseServer;
import com.ai.appframe2.web.filter.check.IActionStrengthenCheck;
import com.ai.appframe2.web.filter.check.UrlUtil;
import com.ai.appframe2.web.log.WebLogFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoginFilter implements Filter {
    /**
     * The fields below are static, so the values one filter instance loads in init are seen by
     * every other instance in the same class loader.
     */
    private static transient Log log = LogFactory.getLog(LoginFilter.class);
    protected FilterConfig filterConfig;
    /**
     * Set only when IS_LOGIN_CHECK_FLAG is "Y" in any case; while false, judge returns 1 at once,
     * so neither login nor URL permissions are checked.
     */
    private static boolean is_session_check = false;
    /**
     * Set only when IS_URL_CHECK_FLAG is "Y"; it matters only for logged-in users, and while false
     * they pass judge without calling urlControl.
     */
    private static boolean is_url_check = false;
    // 当前servlet不做验证的URL
    private static String[] UNCHECK_URL = new String[0];
    
    /**
     * 使用新的access控制时，缓存用的键
     */
    private static final String SESSION_ACCESS_URL = "SESSION_ACCESS_URL";
    
    /**
     * Built-in keyword pattern, matched against the decoded, lowercased query string. Each SQL
     * word appears with a space, slash, parenthesis or asterisk after it, so "drop table" or
     * "select(" match while a plain word like "selection" does not.
     */
    private static String DEFAULT_ILLEGAL_CHAR_CHECK = "document.cookie|href|script|select |select/|select\\(|select\\*|"
            + "insert |insert/|insert\\(|insert\\*|"
            + "update |update/|update\\(|update\\*|"
            + "delete |delete/|delete\\(|delete\\*|"
            + "truncate |truncate/|truncate\\(|truncate\\*|"
            + "exec |exec/|exec\\(|exec\\*|"
            + "drop |drop/|drop\\(|drop\\*"
            ;
    /**
     * Compiled once at class load and replaced in init when ILLEGAL_CHAR_CHECK holds a pattern
     * that compiles.
     */
    private static Pattern PATTERN=Pattern.compile(DEFAULT_ILLEGAL_CHAR_CHECK);   
	
	//识别GET方式的url。POST or GET过滤
    private static String[] URL_BY_GET = new String[0] ;

    /**
     * 是否使用新的URL控制方式。<br>
     * 0,不使用新的URL控制方式<br>
     * 默认值为1，使用新的URL控制方式<br>
     * 使用新的URL控制方式时：
     * 1、servlet名称存在在newUrlFunctionMap中时，则所有的URL均需在权限中配置才能访问。<br/>
     * 2、servlet名称不存在在newUrlFunctionMap中时，则控制不在此filter中。
     */
    private static boolean isUseNewUrlControl = true;
    
    /**
     * 新的url access map是否已初始化
     */
    public static Boolean IS_INIT_NEW_URL_FUNCTION_MAP = Boolean.FALSE;
    
    /**
     * key值为servlet名称，value值为改servlet下的权限名称，包含前缀的。
     */
    private static Map newUrlFunctionMap = null;

    /**
     * 按servlet分组，将url map再单独按url长度降序排列
     */
    private static Map urlWithSortedMap = null;
    
    /**
     * Prefixes from URL_FUNCTION_WHITELIST_PREFIX, split on commas. They are compared with
     * lowercased URLs, so an entry holding uppercase letters never matches.
     */
    private static String[] URL_FUNCTION_WHITELIST_PREFIX = null;
    /**
     * Optional secondary checker created by reflection in init; while null, actionSecondaryVerify
     * lets every request through.
     */
    private static IActionStrengthenCheck ACTION_CHECK_OBJ=null;
    /**
     * Reads every setting in order inside one try block, so an exception in any step is logged and
     * leaves the later settings at their defaults or earlier values.
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
        try {
			// Only "Y", compared ignoring case, turns the check on; a missing item leaves the flag
			// false.
			String configValue = AIConfigManager.getConfigItem("IS_LOGIN_CHECK_FLAG");
			if (configValue != null&&configValue.equalsIgnoreCase("Y")) {
			    is_session_check = true;
			}
			
			configValue = AIConfigManager.getConfigItem("IS_URL_CHECK_FLAG");
			if (configValue != null&&"Y".equalsIgnoreCase(configValue)) {
			    is_url_check = true;
			}
            // Only the keys of the UNCHECK_URL config kind are used, as path prefixes in judge;
            // the values are ignored.
            UNCHECK_URL = new String[0];
            List list = new ArrayList();
            HashMap map = AIConfigManager.getConfigItemsByKind("UNCHECK_URL");
			Set keys = map.keySet();
            Iterator iter = keys.iterator();
			while (iter.hasNext()){
			    String item = (String)iter.next();
			    list.add(item);
			}
            UNCHECK_URL = (String[])list.toArray(new String[0]);

            //有查询、更新、插入、DELETE、TRUNCATE、EXEC、DROP等关键字，则拒绝请求
            String illegal_char_check = AIConfigManager.getConfigItem("ILLEGAL_CHAR_CHECK");
            // A configured pattern replaces the built-in one. If it fails to compile, the built-in
            // pattern is compiled again, so PATTERN is never left unset.
            if (!StringUtils.isBlank(illegal_char_check)) {
				try {
					PATTERN=Pattern.compile(illegal_char_check);
					log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.LoginFilter.use_error", new String[]{illegal_char_check}));
				} catch (Exception ex) {
					PATTERN=Pattern.compile(DEFAULT_ILLEGAL_CHAR_CHECK);
					log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.LoginFilter.use_error_default", new String[]{illegal_char_check,DEFAULT_ILLEGAL_CHAR_CHECK}),ex);
				} 				
			} else {
				log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.LoginFilter.use_default", new String[]{DEFAULT_ILLEGAL_CHAR_CHECK}));
			}
            
			//POST or GET 过滤
	        String urlByGet = AIConfigManager.getConfigItem("URL_BY_GET");
            if (!StringUtils.isBlank(urlByGet)) {
                // Entries are split on ";" and trimmed, so "/login.jsp; /out.jsp" yields
                // "/login.jsp" and "/out.jsp". A blank item keeps the array from before.
                URL_BY_GET = StringUtils.split(urlByGet, ";");
                if (URL_BY_GET == null) {
                    URL_BY_GET = new String[0];
                }
                for (int i = 0; i < URL_BY_GET.length; i++) {
                    URL_BY_GET[i] = URL_BY_GET[i].trim();
                }
            }
			
			// Only the value "0" switches to the old control mode; any other value, or none, keeps
			// the new mode.
			String strIsUseNewUrlControl = AIConfigManager.getConfigItem("IS_USE_NEW_URL_CONTROL");
            if (!StringUtils.isBlank(strIsUseNewUrlControl)
                    && strIsUseNewUrlControl.trim().equalsIgnoreCase("0")) {
                isUseNewUrlControl = false;
            }
            if(isUseNewUrlControl) {
                log.error("use new url control");
            } else {
                log.error("use old url control");
            }
            
            String strUrlFunctionWhitelistPrefix = AIConfigManager
                    .getConfigItem("URL_FUNCTION_WHITELIST_PREFIX");
            // A blank item leaves the prefix array null, which getUseNewUrlFunctionMap reads as
            // "put every external http(s) URL under control".
            if(!StringUtils.isBlank(strUrlFunctionWhitelistPrefix)) {
                String[] tmp = StringUtils.split(strUrlFunctionWhitelistPrefix, ",");
                if(tmp != null && tmp.length > 0) {
                    URL_FUNCTION_WHITELIST_PREFIX = tmp;
                }
            }
            if(URL_FUNCTION_WHITELIST_PREFIX != null && URL_FUNCTION_WHITELIST_PREFIX.length > 0) {
                log.error("use URL_FUNCTION_WHITELIST_PREFIX [" 
                        + StringUtils.join(URL_FUNCTION_WHITELIST_PREFIX,",") + "]");
            } else {
                log.error("not use URL_FUNCTION_WHITELIST_PREFIX");
            }
            //加强校验
            String ACTION_SECURITY_STRENGTHEN_IMPL= AIConfigManager.getConfigItem("ACTION_SECURITY_STRENGTHEN_IMPL");
            // The class must have a public no-argument constructor and implement
            // IActionStrengthenCheck. Any Throwable, such as a missing class or a failed cast, is
            // logged and ACTION_CHECK_OBJ stays null.
            if (!StringUtils.isBlank(ACTION_SECURITY_STRENGTHEN_IMPL)) {
				try {
					ACTION_CHECK_OBJ=(IActionStrengthenCheck)Class.forName(ACTION_SECURITY_STRENGTHEN_IMPL).newInstance();
				} catch (Throwable ex) {
					 log.error("action check error",ex);
				}
            }
			if (log.isDebugEnabled()&&!StringUtils.isBlank(ACTION_SECURITY_STRENGTHEN_IMPL)) {
				log.debug("Use action check,check impl follows:" + ACTION_SECURITY_STRENGTHEN_IMPL);
			}
        } catch (Exception ex) {
            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.LoginFilter.fail_get_aiconfig"), ex);
        }
    }

    /**
     * Order of work: bind the thread context, load the user, build the URL, apply the GET-only and
     * keyword checks, call judge, then act on its code. Any exception after the user lookup,
     * including from the rest of the chain, is rethrown wrapped in a ServletException.
     */
    public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse resp = (HttpServletResponse) response;
        // User and locale are reset to null first, so values left on the thread by an earlier
        // request are never seen by this one.
        SessionManager.setContextName(req.getContextPath());
        SessionManager.setRequest(req);
        SessionManager.setUser(null);
        SessionManager.setLocale(null);
        UserInfoInterface curUser = null;
        // getSession(false) keeps the filter from creating a session for anonymous requests; the
        // user is looked up only when a session exists and its USERINFO_ATTR value is not blank.
        HttpSession session = req.getSession(false);
        String serialID = null;
        if(session != null) {
            serialID = (String) req.getSession().getAttribute(
                    "USERINFO_ATTR");
        }
        if (!StringUtils.isBlank(serialID)) {
            try {
                curUser = BaseServer.getCurUser(req);
                SessionManager.setUser(curUser);
                // The user's own locale is used only when AppframeLocaleFactory prefers it and the
                // user has one; otherwise the browser locale from the request is used.
                if(AppframeLocaleFactory.getPrefLanguage() && curUser != null && curUser.getPrefLocale() != null) {
                    SessionManager.setLocale(curUser.getPrefLocale());
                } else {
                    SessionManager.setLocale(req.getLocale());
                }
            } catch (Exception ex) {
                log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.LoginFilter.obtain_info_error", new String[]{serialID}), ex);
                throw new ServletException(ex);
            }
        }
        try {
            // URL with query
            String url = StringUtils.substringAfter(req.getRequestURI()
                    .toString(), req.getContextPath()); //不含querystring
            String query =req.getQueryString();
            if (!StringUtils.isBlank(query)) {
                url += ("?" + query);
            }
            String method = req.getMethod();
			
            //校验http method 是否合法.主要校验url是否允许POST方式提交，在URL_BY_GET中配置的，则只支持get提交.
            //配置时后缀即可，如/oulook.jsp/puls.seam;/login.jsp
            if (URL_BY_GET != null && URL_BY_GET.length > 0
                && !StringUtils.isBlank(method)
                && !method.equalsIgnoreCase("GET")
                && !StringUtils.isBlank(url)) {
                // Runs only for non-GET methods. The query is stripped and each configured suffix
                // is compared with the end of the path, so a POST to "/sys/login.jsp" is refused
                // when "/login.jsp" is listed. The message is written and the filter returns
                // without calling the chain.
                for (int i = 0; i < URL_BY_GET.length; i++) {
                    if (StringUtils.substringBefore(url, "?").endsWith(URL_BY_GET[i])) {
                        StringBuilder sb = new StringBuilder();
                        String msg =  AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.url_method_error");
                        sb.append(msg+"</p>");
                        log.error(sb.toString());
                        resp.setContentType("text/html; charset=GBK");
                        PrintWriter writer = resp.getWriter();
                        writer.print(sb.toString());
                        return;
                    }
                }
            }
			
			//校验参数是否含有非法字符
            if (!StringUtils.isBlank(query)&&PATTERN.matcher(EscapeURLDecoder.decode(query).toLowerCase()).find()) {
            	// Reached when the query, URL-decoded and lowercased, contains a match anywhere in
            	// it, for example "id=1;drop table" through "drop ". The request ends here with an
            	// error text and is not passed on.
            	StringBuilder sb = new StringBuilder();
                String msg =  AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.char_error");
                sb.append(msg+"</p>");
                log.error(sb.toString());
                resp.setContentType("text/html; charset=GBK");
                PrintWriter writer = resp.getWriter();
                writer.print(sb.toString());
                return;
            }
            
            // judge returns a positive value to pass, 0 for not logged in, -1 when URL control
            // refuses and -2 when the permission check itself throws.
            int judgeResult = judge(req, curUser, url);
            String ipMsg = null;
            String numberMsg = null;
            String orgMsg = null;
            String timeMsg = null;
            String undoLinkMsg = null;
            String operationMsg = null;
            String urlMsg = null;
            String permitLimitMsg = null;
            // The label texts are looked up only for the two denial codes, because only those
            // branches build the HTML message.
            if(judgeResult == -1 || judgeResult == -2) {
                ipMsg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.user_ip");
                numberMsg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.user_number");
                orgMsg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.user_org");
                timeMsg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.login_time");
                undoLinkMsg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.undo_url");
                operationMsg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.record_action");
                urlMsg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.action_url");
                permitLimitMsg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.no_permission");
                
            }
            // Passing requests first go through actionSecondaryVerify. When it returns false the
            // filter returns without calling the chain and without writing anything itself.
            if (judgeResult > 0) {
				
				//统一二次校验
				if(!actionSecondaryVerify(req,resp,url, curUser))return;
                // Adds a compact P3P privacy header to every response that gets past the checks.
                resp.addHeader("P3P", "CP=CAO PSA OUR");
                
                // 如果处于trace状态，则这里创建一个trace信息，放在ICenterUserInfo上
                boolean isCreateTrace = false;
                // Tracing starts only while global tracing is on, the user's code equals the
                // monitored code, and the URL does not contain "/misc".
                if(WebTraceMonitor.isEnableGlobalTrace() && curUser != null 
                        && curUser.getCode() != null && curUser.getCode().equals(WebTraceMonitor._getCode())
                        && url != null && url.indexOf("/misc") == -1) {
                    // The configured URL value must contain the request URL, not the other way
                    // round. For example, a value of "/a.do,/b.do" traces a request for "/a.do";
                    // when no URL is configured, every URL of that user is traced.
                    if(WebTraceMonitor._getUrl() != null) {
                        if(WebTraceMonitor._getUrl().indexOf(url) != -1) {
                            isCreateTrace = true;
                        } else {
                            // 需要跟踪而没匹配上，则不跟踪
                            isCreateTrace = false;
                        }
                    } else {
                        // 不需要跟踪，则直接跟踪
                        isCreateTrace = true;
                    }
                    // 未配置客户端IP时保持按URL判断的结果
                    if(isCreateTrace && WebTraceMonitor._getClientIp() != null 
                            && curUser.getIP() != null) {
                        // Same containment rule for IP: the configured client IP value must
                        // contain the user's IP. It can only turn an earlier yes into a no, and is
                        // skipped when either IP is null.
                        if(WebTraceMonitor._getClientIp().indexOf(curUser.getIP()) != -1) {
                            isCreateTrace = true;
                        } else {
                            // 需要跟踪而没匹配上，则不跟踪
                            isCreateTrace = false;
                        }
                    }
                    // The trace record lives on the user object, so it is attached only when the
                    // user is an ICenterUserInfo; for other user types nothing is attached, but
                    // the flag still drives the cleanup in finally.
                    if(isCreateTrace) {
                        WebTrace objWebTrace = new WebTrace();
                        objWebTrace.setCreateTime(System.currentTimeMillis());
                        objWebTrace.setUrl(url);
                        objWebTrace.setServerIp(RuntimeServerUtil.getServerIP());
                        objWebTrace.setServerName(RuntimeServerUtil.getServerName());
                        if(curUser.getIP() != null) {
                            objWebTrace.setClientIp(curUser.getIP());
                        }
                        if(curUser.getCode() != null) {
                            objWebTrace.setCode(curUser.getCode());
                        }
                        if(curUser instanceof ICenterUserInfo) {
                            ((ICenterUserInfo)curUser).setTrace(true);
                            ((ICenterUserInfo)curUser).setWebTrace(objWebTrace);
                        }
                    }
                }
                
                long start = 0;
                String logId = null;
                boolean isEnable = WebLogFactory.isEnable();
                // The start time and log id are taken only when web logging is enabled; otherwise
                // start stays 0 and logId stays null, and logWebInfo is never called.
                if(isEnable) {
                	start = System.currentTimeMillis();
                	// The log id is made of server name, short JVM id and a sequence from
                	// WebLogFactory, joined by "^". It is stored on the user under LOG_ID_KEY so
                	// later code running for this request can read it.
                	logId = RuntimeServerUtil.getServerName()+"^"+JVMID.getLocalShortJVMID()+"^"+WebLogFactory.getLogId();
                	if(curUser!=null){
                		curUser.set("LOG_ID_KEY", logId);
                	}
                }
                // Everything after this call runs in finally, so the trace state is cleared and
                // the web log is written even when a later filter or servlet throws.
                try {
                    chain.doFilter(request, response);
				} finally {
                    // Clears the per-user trace flags set before the chain ran. Global tracing is
                    // switched off once WebTraceMonitor reports that its time is up.
                    if(isCreateTrace) {
                        if(curUser != null && curUser instanceof ICenterUserInfo) {
                            ((ICenterUserInfo)curUser).setTrace(false);
                            ((ICenterUserInfo)curUser).setWebTrace(null);
                        }
                        // 时间结束后自动关闭trace状态
                        if(WebTraceMonitor.isTimeOut()) {
                            WebTraceMonitor.disableGlobalTrace();
                        }
                    }
                	
					// Logs the request with the id and start time taken before the chain, so the
					// entry covers the time spent downstream.
					if(isEnable){
						WebLogFactory.logWebInfo(logId, request, response,start,url);
					}
				}
            } else if (judgeResult == 0) {
                // Code 0 means no logged-in user, or one that was forced out, on a URL that is not
                // exempt.
                if(log.isDebugEnabled()) {
                    log.debug("j=0,url:" + url);
                }
                String urlSource = req.getParameter("url_source");
                // Calls marked url_source=XMLHTTP get a small LOGIN_OUT marker instead of a page,
                // so client script can detect the logout; all other requests are forwarded to the
                // logout page named by BaseServer.
                if ("XMLHTTP".equalsIgnoreCase(urlSource)) {
				    resp.getWriter().write("<LOGIN_OUT>LOGINOUT</LOGIN_OUT>");
                } else {
                    req.getRequestDispatcher(BaseServer.getLogoutHTML())
                            .forward(request, response);
                }
            } else if(judgeResult == -1) {
                // Code -1 comes only from the branch of judge where the user is not null, so the
                // getters on curUser below have a user to read. Only the URL is HTML-escaped
                // before it goes into the page.
                StringBuilder sb = new StringBuilder();
                sb.append("<p>" + ipMsg + "IP:<font color=\"#FF0000\"><b>"
                        + curUser.getIP() + "</b></font></p>");
                sb.append("<p>" + numberMsg + ":<font color=\"#FF0000\"><b>"
                                    + curUser.getCode()
                                    + "</b></font></p>");
                sb.append("<p>" + orgMsg + ":<font color=\"#FF0000\"><b>"
                                    + curUser.getOrgName()
                                    + "</b></font></p>");
                sb.append("<p>" + timeMsg + ":<font color=\"#FF0000\"><b>"
                        + new Date() + "</b></font></p>");
                sb.append("<p>" + undoLinkMsg + ":<font color=\"#FF0000\"><b>" + StringEscapeUtils.escapeHtml(url)
                        + "</b></font></p>");
                sb.append("<p><font color=\"#FF0000\"><b>" + operationMsg + "!</b></font></p>");
                log.error(sb.toString());
                resp.setContentType("text/html; charset=GBK");
                PrintWriter writer = resp.getWriter();
                writer.print(sb.toString());
            } else if(judgeResult == -2){
                // Same page layout as for -1, with the URL label and the no-permission text; this
                // code is returned only when urlControl threw.
                StringBuilder sb = new StringBuilder();
                sb.append("<p>" + ipMsg + "IP:<font color=\"#FF0000\"><b>"
                        + curUser.getIP() + "</b></font></p>");
                sb.append("<p>" + numberMsg + ":<font color=\"#FF0000\"><b>"
                                    + curUser.getCode()
                                    + "</b></font></p>");
                sb.append("<p>" + orgMsg + ":<font color=\"#FF0000\"><b>"
                                    + curUser.getOrgName()
                                    + "</b></font></p>");
                sb.append("<p>" + timeMsg + ":<font color=\"#FF0000\"><b>"
                        + new Date() + "</b></font></p>");
                sb.append("<p>" + urlMsg + ":<font color=\"#FF0000\"><b>" + StringEscapeUtils.escapeHtml(url)
                        + "</b></font></p>");
                sb.append("<p><font color=\"#FF0000\"><b>" + permitLimitMsg + "!</b></font></p>");
                log.error(sb.toString());
                resp.setContentType("text/html; charset=GBK");
                PrintWriter writer = resp.getWriter();
                writer.print(sb.toString());
            } else {
                // Any other code from judge, such as a subclass returning something outside the
                // known set, ends in an exception that is wrapped in a ServletException below.
                String msg =  AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.wrong_value");
                throw new Exception(msg);
            }
        } catch (Exception e) {
            // Wraps every exception from the checks and the chain, including the IOException and
            // ServletException types this method declares, in a new ServletException.
            throw new ServletException(e);
        }
    }

    /**
     * Only the config reference and the unchecked URL list are reset; the pattern, the flags, the
     * URL maps and the checker object keep their values in the static fields.
     */
    public void destroy() {
        this.filterConfig = null;

        UNCHECK_URL = new String[0];
    }

    /**
     *
     * @param request
     *            HttpServletRequest
     * @param userInfo
     *            UserInfoInterface
     * @param url
     *            请求的URL
     * @return 返回值大于0表示验证通过，等于0表示未登录，-1表示URL控制不通过，-2表示Access出错
     */
    public int judge(HttpServletRequest request, UserInfoInterface userInfo, String url) throws Exception {
        // With session checking off, login, forced logout and URL permissions are all skipped.
        if (!is_session_check) {
            return 1;
        }
        if (userInfo == null) {
            // The bare root "/" is always open to anonymous users; note that url still holds any
            // query string at this point.
            if (url.equalsIgnoreCase("/")) {
                return 1;
            }
            // the path the container resolved (no "..", no path parameters) must start with an unchecked URL
            String path = request.getServletPath() + StringUtils.defaultString(request.getPathInfo());
            for (int i = 0; i < UNCHECK_URL.length; i++) {
				if (path.startsWith(UNCHECK_URL[i])) {
				    return 1;
				}
            }
            return 0;
        } else {
            //被强制退出
            if (userInfo != null) {
				// Another part of the system marks a user as forced out through the IS_LOGOUTED
				// flag; the session is then invalidated and the request is handled as not logged
				// in.
				Boolean logouted = (Boolean) userInfo.get("IS_LOGOUTED");
				if (logouted != null && logouted.booleanValue()) {
	                // getSession(false) is used because a logged-in user here comes from an
	                // existing session.
	                request.getSession(false).invalidate();
				    return 0;
				}
            }
            // Any Throwable from urlControl is caught and reported as -2, so permission failures
            // reach the user as a page and not as a servlet error.
            if (is_url_check) {
                int rtn = 0;
                try {
                    boolean isPass = urlControl(request, userInfo, url);
                    if (isPass) {
                        rtn = 1;
                    } else {
                        rtn = -1;
                    }
                } catch (Throwable ex) {
                    log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.LoginFilter.check_error"), ex);
                    rtn = -2;
                }

                return rtn;
            } 
            else
            {
				return 1;
            }
        }
    }
    
     /**
     * 权限控制。
     * 
     * @param request
     *            HttpServletRequest
     * @param userInfo
     *            UserInfoInterface
     * @param url
     *            请求的URL
     * @return 返回值true为通过
     */
    private boolean urlControl(HttpServletRequest request, 
            UserInfoInterface userInfo, String url) throws Exception {
        // Stays false in the old mode when the staff access map is null, so such a user is
        // refused.
        boolean isPass = false;
        
        String servletPath = request.getServletPath();
        // New mode: URLs are grouped by servlet path, and only servlets that own at least one
        // controlled URL are checked here.
        if(isUseNewUrlControl) {
            // When the access system is disabled the request passes, in both modes.
            if(SecAccessFactory.getSecAccess().isEnable()) {
                // The flag is checked before and again inside the lock, so only the first thread
                // builds the maps; the flag is set to TRUE last, after both maps are filled.
                if(IS_INIT_NEW_URL_FUNCTION_MAP.equals(Boolean.FALSE)) {
                    synchronized(IS_INIT_NEW_URL_FUNCTION_MAP) {
                        if(IS_INIT_NEW_URL_FUNCTION_MAP.equals(Boolean.FALSE)) {
                            // The keys of the all-access cache are the controlled URLs;
                            // getUseNewUrlFunctionMap groups them by servlet path after removing
                            // the context path.
                            newUrlFunctionMap = getUseNewUrlFunctionMap(request.getContextPath(), 
                                    (String[])CacheFactory.getAll(SecAllAccessCacheImpl.class)
                                    .keySet().toArray(new String[0]));
                            
                            urlWithSortedMap = null;
                            urlWithSortedMap = new HashMap();
                            StringLengthDescComparator objStringLengthDescComparator 
                                    = new StringLengthDescComparator();
                            Set keys = newUrlFunctionMap.keySet();
                            Iterator iter = keys.iterator();
                            while (iter.hasNext()) {
                                String item = (String) iter.next();
                                String[] tmp = (String[])((Map)newUrlFunctionMap.get(item)).keySet()
                                        .toArray(new String[0]);
                                // For each servlet the controlled URLs are also kept as an array,
                                // ordered by StringLengthDescComparator, for the prefix search
                                // below.
                                Arrays.sort(tmp, objStringLengthDescComparator);
                                urlWithSortedMap.put(item, tmp);
                            }
                            
                            IS_INIT_NEW_URL_FUNCTION_MAP = Boolean.TRUE;
                        }
                    }
                }
                // The user's permitted URLs are loaded once per session and cached under
                // SESSION_ACCESS_URL. In this mode the cached map is the converted one from
                // transUserFunctionMap, so its keys have the same form as the controlled URLs.
                HashMap userFunctionMap = (HashMap)request.getSession()
                        .getAttribute(LoginFilter.SESSION_ACCESS_URL);
                if(userFunctionMap == null) {
                    userFunctionMap = SecAccessFactory.getSecAccess()
                            .getStaffAccessByStaffId(userInfo.getID());
                    HashMap tmp = transUserFunctionMap(request.getContextPath(), userFunctionMap);
                    request.getSession().setAttribute(LoginFilter.SESSION_ACCESS_URL, tmp);
                    userFunctionMap = tmp;
                }
                // A servlet path with no controlled URL is not checked here and passes at the end
                // of this branch.
                if(newUrlFunctionMap.containsKey(servletPath)) {
                    if(log.isDebugEnabled()) {
                        log.debug("servlet [" + servletPath 
                                + "] in newUrlFunctionMap");
                    }
                    Map map = (Map) newUrlFunctionMap.get(servletPath);
                    // An exact match, such as "/sale.do?action=query", decides the result by
                    // whether the user holds that same URL.
                    if(map != null && map.containsKey(url)) {
                        if(log.isDebugEnabled()) {
                            log.debug("url [" + url + "] in url map");
                        }
                        if(userFunctionMap.containsKey(url)) {
                            if(log.isDebugEnabled()) {
                                log.debug("url [" + url + "] in userFunctionMap");
                            }
                            isPass = true;
                        } else {
                            if(log.isDebugEnabled()) {
                                log.debug("url [" + url + "] not in userFunctionMap");
                            }
                            isPass = false;
                        }
                    } else {
                        // With no exact match, every controlled URL of this servlet that is a
                        // prefix of the request URL is collected. For example,
                        // "/sale.do?action=query&id=5" collects both "/sale.do?action=query" and
                        // "/sale.do" when both are controlled.
                        List matchList = new ArrayList();
                        String[] tmp = (String[])urlWithSortedMap.get(servletPath);
                        if(log.isDebugEnabled()) {
                            log.debug("servletPath [" + servletPath 
                                    + "],url list[" + StringUtils.join(tmp, ",") + "]");
                        }
                        for(int i = 0; i < tmp.length; i++) {
                            if(url.startsWith(tmp[i])) {
                                matchList.add(tmp[i]);
                            }
                        }
                        if(!matchList.isEmpty()) {
                            String matchUrl = null;
                            boolean isFind = false;
                            Iterator iter = matchList.iterator();
                            // Holding any one collected prefix is enough to pass; the sorted order
                            // only decides which one is named in the debug log.
                            while (iter.hasNext()) {
                                String item = (String) iter.next();
                                if(userFunctionMap.containsKey(item)) {
                                    matchUrl = item;
                                    isFind = true;
                                    break;
                                }
                            }
                            if(isFind) {
                                if(log.isDebugEnabled()) {
                                    log.debug("url [" + url + "] ,matchUrl [" 
                                            + matchUrl + "] in userFunctionMap");
                                }
                                isPass = true;
                                return isPass;
                            } else {
                                if(log.isDebugEnabled()) {
                                    log.debug("url [" + url + "] ,matchList [" 
                                            + StringUtils.join(matchList.iterator(),",") 
                                            + "] not in userFunctionMap");
                                }
                                isPass = false;
                                return isPass;
                            }
                        }
                        
                        if(log.isDebugEnabled()) {
                            log.debug("url [" + url + "] not in map");
                        }
                        // The servlet owns controlled URLs, but none matches this URL exactly or
                        // by prefix, so the request is refused.
                        isPass = false;
                    }
                } else {
                    if(log.isDebugEnabled()) {
                        log.debug("servlet [" + servletPath 
                                + "] not in newUrlFunctionMap");
                    }
                    isPass = true;
                }
            } else {
                isPass = true;
            }
        } else {
            // 是权限控制 并且是权限控制的URL
            if(SecAccessFactory.getSecAccess().isEnable()
                    && CacheFactory.containsKey(SecAllAccessCacheImpl.class, url)) {
                // Old mode: only URLs that are exact keys of the all-access cache are checked, and
                // the raw staff access map is cached in the session without conversion.
                HashMap map = (HashMap)request.getSession()
                        .getAttribute(LoginFilter.SESSION_ACCESS_URL);
                
                // A null result from the access service is not cached, so the next request asks
                // the service again.
                if(map == null) {
                    map = SecAccessFactory.getSecAccess().getStaffAccessByStaffId(userInfo.getID());
                    request.getSession().setAttribute(LoginFilter.SESSION_ACCESS_URL, map);
                }
                
                if (map != null) {
                    if(map.containsKey(url)) {
                        isPass = true;
                    } else {
                        isPass = false;
                    }
                }
            } else {
                // 没有使用权限控制系统，或者不在权限控制表中，则直接通过
                isPass = true;
            }
        }
        return isPass;
    }
    
    /**
     * 将配置文件中配置的URL控制权限，生成servlet，url的业务键
     * @param contextPath 应用名称
     * @param functions 所有在登录时做权限控制的URL
     * @return map.key servlet.key url
     * @throws Exception 
     */
    private Map getUseNewUrlFunctionMap(String contextPath, String[] functions) throws Exception {
        // Result shape: servlet path mapped to a map whose keys are the controlled URLs of that
        // servlet and whose values are all null.
        Map map = new HashMap();
        
        for(int i = 0; i < functions.length; i++) {
            String item = functions[i];
            if(!StringUtils.isBlank(item)) {
                try {
                    item = item.trim();
                    // 如果是外部链接
                    boolean isPass = false;
                    
                    String lowerUrl = item.toLowerCase();
                    // External http(s) URLs are controlled only when they start with one of the
                    // whitelist prefixes, or when no whitelist is configured; relative URLs are
                    // always controlled.
                    if(lowerUrl.startsWith("http:") || lowerUrl.startsWith("https:")) {
                        if(URL_FUNCTION_WHITELIST_PREFIX != null) {
                            for(int j = 0; j < URL_FUNCTION_WHITELIST_PREFIX.length; j++) {
                                if(lowerUrl.startsWith(URL_FUNCTION_WHITELIST_PREFIX[j])) {
                                    isPass = true;
                                    break;
                                }
                            }
                        } else {
                            // 如果全是则都在控制内
                            isPass = true;
                        }
                    } else {
                        isPass = true;
                    }
                    if(isPass) {
                        String path = URIUtil.getPath(item);
                        if(!StringUtils.isBlank(contextPath)) {
                            String cp = contextPath.trim();
                            if(!cp.equals("/") && path.startsWith(cp)) {
                                path = StringUtils.substringAfter(path, cp);
                            }
                        }
                        // Existing groups are reused, so several URLs of the same servlet end up
                        // in one inner map; a duplicate URL simply overwrites its null entry.
                        Map tmp = (Map)map.get(path);
                        if(tmp == null) {
                            tmp = new HashMap();
                        }
                        
                        // For external URLs the stored key is path plus query without the context
                        // path, "/sale.do?a=1" in the example above, matching the request URL that
                        // doFilter builds. Relative URLs are stored as configured, only trimmed.
                        if(lowerUrl.startsWith("http:") || lowerUrl.startsWith("https:")) {
                            item = URIUtil.getPathQuery(item);
                            
                            if(!StringUtils.isBlank(contextPath)) {
                                String cp = contextPath.trim();
                                if(!cp.equals("/") && item.startsWith(cp)) {
                                    item = StringUtils.substringAfter(item, cp);
                                }
                            }
                        }
                        tmp.put(item, null);
                        map.put(path, tmp);
                    }
                } catch(Exception ex) {
                    // A URL that URIUtil cannot parse is logged and skipped, so one bad entry does
                    // not stop the other entries from loading.
                    log.error("URL[" + item 
                            + "] is not legally url,ignore current url", ex);
                }
            }
        }
        return map;
    }
    
    /**
     * Converts the user's permission keys into the same form getUseNewUrlFunctionMap gives
     * controlled URLs, keeping each value. A null or empty input gives an empty map, so the
     * session then caches a map that grants nothing.
     */
    private HashMap transUserFunctionMap(String contextPath, HashMap userFunctionMap) throws Exception {
        HashMap map = new HashMap();
        
        if(userFunctionMap != null && !userFunctionMap.isEmpty()) {
            Set keys = userFunctionMap.keySet();
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                String url = (String) iter.next();
                Object val = userFunctionMap.get(url);
                
                String lowerUrl = url.toLowerCase();
                // Only external keys that start with a whitelist prefix are reduced to path plus
                // query without the context path. When no whitelist is configured, or no prefix
                // matches, the key is kept unchanged, as are all relative keys.
                if(lowerUrl.startsWith("http:") || lowerUrl.startsWith("https:")) {
                    if(URL_FUNCTION_WHITELIST_PREFIX != null) {
                        for(int j = 0; j < URL_FUNCTION_WHITELIST_PREFIX.length; j++) {
                            if(lowerUrl.startsWith(URL_FUNCTION_WHITELIST_PREFIX[j])) {
                                url = URIUtil.getPathQuery(url);
                                
                                if(!StringUtils.isBlank(contextPath)) {
                                    String cp = contextPath.trim();
                                    if(!cp.equals("/") && url.startsWith(cp)) {
                                        url = StringUtils.substringAfter(url, cp);
                                    }
                                }
                            }
                        }
                    }
                }
                // If two source keys reduce to the same URL, the one put later wins; the map's
                // iteration order decides which one that is.
                map.put(url, val);
            }
            return map;
        } else {
            return map;
        }
    }
    /**
     * 动作根据url 统一二次校验
     * @param req
     * @param resp
     * @param url
     */
	private boolean actionSecondaryVerify(HttpServletRequest req,HttpServletResponse resp,String url, UserInfoInterface curUser) throws Exception{
		// With no checker configured every action passes; with one, only a true answer passes.
		if(ACTION_CHECK_OBJ==null)return true;
		boolean checkResult=false;
		try{
			// The action name and method are worked out from the URL by UrlUtil and handed to the
			// checker with the request and response.
			checkResult=ACTION_CHECK_OBJ.checkAction(req,resp,UrlUtil.getActionNameFromUrl(url),UrlUtil.getActionMethod(url));
		}catch(Exception ex){
			// A checker exception is only logged, so checkResult stays false and doFilter stops
			// the request.
			log.error("Action check error!" + ex);
		}
		return checkResult;
	}

}
