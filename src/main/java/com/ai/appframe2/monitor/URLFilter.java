/*
 * Records monitoring data for each web request as a servlet filter. doFilter clears CallManager,
 * stores the request in SessionManager, then takes one of three paths. A URI ending in ".jsp" is
 * timed around the chain call and reported to MonitorDataDealCenter as a JSP call. A request with
 * a non-empty AILOGSTRING parameter is timed and reported as an ACTION call, tied to an earlier
 * entry by the key it carries. Any other request only registers a ClientInfo and a root CallInfo
 * with CallManager, and then the chain runs. The business-attribute class that setBusinessAttr
 * instantiates is loaded once in init.
 */
package com.ai.appframe2.monitor;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.monitor.poster.MonitorDataDealCenter;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.HttpUtil;
import com.ai.appframe2.web.WebClassLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ClassName: URLFilter
 *
 * @Description: 监控拦截器
 */
public class URLFilter implements Filter {
    /**
     * Cookie checked first by getIpAddr; when present, its UTF-8 URL-decoded value is used instead
     * of any header.
     */
    public static final String APPFRAME_ClIENTIPCOOKIE = "APPFRAME_ClIENTIP";
    private static transient Log log = LogFactory.getLog(URLFilter.class);
    /**
     * Parameter whose non-empty value selects the action path; recordActionExecInfo splits it on
     * '@' into key, order and uiid.
     */
    private static String AI_LOG_STRING = "AILOGSTRING";
    /**
     * Set only by init when the BusinessAttrManagerClass config item is non-blank; while null,
     * setBusinessAttr does nothing.
     */
    private Class businessAttrManagerClass;

    public URLFilter() {
    }

    /**
     * The JSP check comes first, so a .jsp URI that also carries AILOGSTRING is recorded as JSP.
     * The JSP and action helpers call the chain themselves and return; only the plain path calls
     * the chain here.
     */
    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {
        try {
            // Cleared here and again in finally, so the calls pushed below begin and end with a
            // CallManager cleared by this filter.
            CallManager.clear();
            SessionManager.setRequest((HttpServletRequest) request);
            String requestURI = ((HttpServletRequest) request).getRequestURI();
            if (requestURI != null && requestURI.endsWith(".jsp")) {
                recordJSPExecInfo(request, response, chain, requestURI);
                return;
            }
//          action,根据参数值判断，而不是后缀，
//          看看URL参数中有没有log_string这个字段
            String log_string = HttpUtil.getParameter(request, AI_LOG_STRING);
            // An empty value is treated the same as an absent parameter.
            if (log_string != null && !log_string.equals("")) {
                recordActionExecInfo(request, response, chain, log_string);
                return;
            }
            // Registers client and call info only; nothing is sent to MonitorDataDealCenter on
            // this path.
            recordServletInfo(request, response, chain, requestURI);
            chain.doFilter(request, response);
        } catch (IOException | ServletException | RuntimeException e) {
            // Rethrown before the general catch, so these failures are neither logged nor
            // swallowed here; other checked exceptions are only logged.
            throw e; // the page's own failure goes on to the container
        } catch (Exception e) {
            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.URLFilter.read_monitor_error"), e);
        } finally {
            CallManager.clear();
        }
    }

    /**
     * The call key is "<ip>_<millis at entry>", and the call gets id 1 as the root of this
     * request. User ids are copied only when SessionManager has a user.
     */
    private void recordServletInfo(ServletRequest request,
                                   ServletResponse response, FilterChain chain, String requestURI)
            throws IOException, ServletException {
        ClientInfo clientinfo = new ClientInfo();
        String ip = URLFilter.getIpAddr((HttpServletRequest) request);
        clientinfo.setClientIP(ip);
        long startTime = System.currentTimeMillis();
        String logPK = ip + "_" + startTime;
        clientinfo.setCallPK(logPK);
        CallManager.setClientInfo(clientinfo);
        setBusinessAttr(clientinfo);//监控中添加产品，地市等业务属性
        CallInfo callInfo = new CallInfo();
        callInfo.setCallid(1L);
        callInfo.setStatement(requestURI);
        CallManager.pushCall(callInfo);
        UserInfoInterface user = SessionManager.getUser();
        if (user != null) {
            clientinfo.setOpId("" + user.getID());
            clientinfo.setOrgId("" + user.getOrgId());
            clientinfo.setChannelId("" + user.getDomainId());
        }
    }

    /**
     * Builds a root call with id 1 whose parent placeholder has id -1, then reports it to
     * MonitorDataDealCenter in the order before, chain, OK or exception, and always after. The
     * query string becomes a single HashMap argument. Pairs split on '&' are kept only when '=' is
     * past index 0, values stay undecoded, and later duplicate names overwrite earlier ones. For
     * example, "a=1&b=&=x&c" gives {a=1, b=""}. Without a query string, argTypes and args stay
     * null.
     */
    private void recordJSPExecInfo(ServletRequest request,
                                   ServletResponse response, FilterChain chain,
                                   String requestURI) throws IOException, ServletException {
        long startTime = System.currentTimeMillis();
        ClientInfo clientinfo = new ClientInfo();
        CallInfo callInfo = new CallInfo();
        CallInfo parent_callInfo = new CallInfo();
        parent_callInfo.setCallid(-1);
        callInfo.setParent(parent_callInfo);
        CallManager.setClientInfo(clientinfo);
        setBusinessAttr(clientinfo);//监控中添加产品，地市等业务属性
        String ip = URLFilter.getIpAddr((HttpServletRequest) request);
        clientinfo.setClientIP(ip);
        UserInfoInterface user = SessionManager.getUser();
        if (user != null) {
            clientinfo.setOpId("" + user.getID());
            clientinfo.setOrgId("" + user.getOrgId());
            clientinfo.setChannelId("" + user.getDomainId());
        }
//入口点添加pk
        String logPK = ip + "_" + startTime;
        clientinfo.setCallPK(logPK);
        callInfo.setCallid(1L);
        callInfo.setStatement(requestURI);
        CallManager.pushCall(callInfo);
        callInfo.setMonitorDataType("JSP");//记录此次调用的类型，为JSP类型
        //将URL参数解析到HashMap中作为调用参数

        String queryString = ((HttpServletRequest) request).getQueryString();
        String[] argTypes = null;
        Object[] args = null;
        if (queryString != null && queryString.length() > 0) {
            HashMap map = new HashMap();
            argTypes = new String[1];
            argTypes[0] = "HashMap";
            args = new Object[1];
            args[0] = map;
            String[] tmp = queryString.split("&");
            for (int i = 0; i < tmp.length; i++) {
                int equal_index = tmp[i].indexOf("=");
                if (equal_index > 0) {
                    String name = tmp[i].substring(0, equal_index);
                    String value = tmp[i].substring(equal_index + 1);
                    map.put(name, value);
                }
            }
        }
        // Holds whatever the chain threw, so urlHandleAfter in finally can tell success from
        // failure.
        Throwable throwable = null;
        try {
            MonitorDataDealCenter.urlHandleBefore(clientinfo, callInfo, argTypes, null, args, startTime);
            chain.doFilter(request, response);
            MonitorDataDealCenter.urlHandleOK(clientinfo, callInfo, argTypes, null, args, null, startTime, System.currentTimeMillis());
        } catch (IOException ie) {
            throwable = ie;
            MonitorDataDealCenter.urlHandleException(clientinfo, callInfo, argTypes, null, args, ie, startTime, System.currentTimeMillis());
            throw ie;
        } catch (ServletException se) {
            throwable = se;
            MonitorDataDealCenter.urlHandleException(clientinfo, callInfo, argTypes, null, args, se, startTime, System.currentTimeMillis());
            throw se;
        } catch (Throwable t) {
            t.printStackTrace();
            throwable = t;
            MonitorDataDealCenter.urlHandleException(clientinfo, callInfo, argTypes, null, args, t, startTime, System.currentTimeMillis());
            // Throwables other than IO and servlet exceptions are wrapped in a RuntimeException,
            // which doFilter then rethrows unchanged.
            throw new RuntimeException(t);
        } finally {
            MonitorDataDealCenter.urlHandleAfter(clientinfo, callInfo, argTypes, null, args, null, throwable, startTime, System.currentTimeMillis());
        }
    }

    /**
     * log_string must have at least three '@'-separated parts with a numeric second part.
     * Otherwise the parse throws a runtime exception, which leaves doFilter before the chain runs.
     * The parent id 1 matches the root call id used by the JSP and plain paths.
     */
    private void recordActionExecInfo(ServletRequest request,
                                      ServletResponse response, FilterChain chain, String log_string)
            throws IOException, ServletException {
        long startTime = System.currentTimeMillis();
        ClientInfo clientinfo = new ClientInfo();
        CallManager.setClientInfo(clientinfo);
        String[] log_info = log_string.split("@");
        String logPK = log_info[0];
        int exec_order = Integer.parseInt(log_info[1]);
        int callId = 2;
        // The call id comes from the order. An order of 1 or less gives 2, 2 gives 5000 and 3
        // gives 10000. The same value seeds CallManager's sequence and becomes this call's id.
        if (exec_order > 1) {
            callId = 5000 * (exec_order - 1);
        }
        CallManager.setCallSeq(callId);
        String action_url = ((HttpServletRequest) request).getRequestURI();
        CallInfo callInfo = new CallInfo();
        CallInfo parent_callInfo = new CallInfo();
        parent_callInfo.setCallid(1L);
        callInfo.setParent(parent_callInfo);
        callInfo.setStatement(action_url);
        callInfo.setMonitorDataType("ACTION");
        clientinfo.setCallPK(logPK);
        clientinfo.setClientIP(URLFilter
                .getIpAddr((HttpServletRequest) request));
        clientinfo.setUiid(log_info[2]);
        setBusinessAttr(clientinfo);//监控中添加产品，地市等业务属性
        UserInfoInterface user = SessionManager.getUser();
        if (user != null) {
            clientinfo.setOpId("" + user.getID());
            clientinfo.setOrgId("" + user.getOrgId());
            clientinfo.setChannelId("" + user.getDomainId());
        }
        callInfo.setCallid(callId);
        CallManager.pushCall(callInfo);
        //将URL参数解析到HashMap中作为调用参数
        String queryString = ((HttpServletRequest) request).getQueryString();
        // Arguments are parsed only when the marker appears after position 0. The cut at index - 1
        // also drops the separator before it, and everything from the marker on is ignored. For
        // example, "a=1&b=2&url_source=XMLHTTP" has the marker at 8, so "a=1&b=2" is parsed.
        int index = queryString == null ? -1 : queryString.indexOf("url_source=XMLHTTP");
        String[] argTypes = null;
        Object[] args = null;
        if (index > 0) {
            HashMap map = new HashMap();
            argTypes = new String[1];
            argTypes[0] = "HashMap";
            args = new Object[1];
            args[0] = map;
            queryString = queryString.substring(0, index - 1);
            String[] tmp = queryString.split("&");
            for (int i = 0; i < tmp.length; i++) {
                int equal_index = tmp[i].indexOf("=");
                if (equal_index > 0) {
                    String name = tmp[i].substring(0, equal_index);
                    String value = tmp[i].substring(equal_index + 1);
                    map.put(name, value);
                }
            }
        }
        Throwable throwable = null;
        try {
            MonitorDataDealCenter.urlHandleBefore(clientinfo, callInfo, argTypes, null, args, startTime);
            chain.doFilter(request, response);
            MonitorDataDealCenter.urlHandleOK(clientinfo, callInfo, argTypes, null, args, null, startTime, System.currentTimeMillis());
        } catch (IOException ie) {
            throwable = ie;
            MonitorDataDealCenter.urlHandleException(clientinfo, callInfo, argTypes, null, args, ie, startTime, System.currentTimeMillis());
            throw ie;
        } catch (ServletException se) {
            throwable = se;
            MonitorDataDealCenter.urlHandleException(clientinfo, callInfo, argTypes, null, args, se, startTime, System.currentTimeMillis());
            throw se;
        } catch (Throwable t) {
            t.printStackTrace();
            throwable = t;
            MonitorDataDealCenter.urlHandleException(clientinfo, callInfo, argTypes, null, args, t, startTime, System.currentTimeMillis());
            throw new RuntimeException(t);
        } finally {
            MonitorDataDealCenter.urlHandleAfter(clientinfo, callInfo, argTypes, null, args, null, throwable, startTime, System.currentTimeMillis());
        }

    }

    /**
     * 获取IP地址
     */
    public static String getIpAddr(HttpServletRequest request) {
        // Sources are tried in order: the cookie, then x-forwarded-for, Proxy-Client-IP and
        // WL-Proxy-Client-IP, and finally getRemoteAddr. A header that is null, empty or "unknown"
        // in any case falls through to the next. A cookie that fails to decode is logged and the
        // headers are used. A header value is returned as sent, without splitting.
        Cookie ipcookie = URLFilter.getCookie(request, APPFRAME_ClIENTIPCOOKIE);
        if (ipcookie != null) {
            try {
                return URLDecoder.decode(ipcookie.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.URLFilter.para_ip_error",new String[]{String.valueOf(ipcookie)}));
            }
        }
        String ip = request.getHeader("x-forwarded-for");
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getHeader("Proxy-Client-IP");
        }
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getHeader("WL-Proxy-Client-IP");
        }
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getRemoteAddr();
        }
        return ip;
    }

    /**
     * Returns the first cookie whose name matches exactly, or null when the request has no cookies
     * or none match.
     */
    private static Cookie getCookie(HttpServletRequest request,
                                    String cookieName) {
        Cookie[] diskCookies = request.getCookies();
        if (diskCookies != null) {
            for (int i = 0; i < diskCookies.length; i++) {
                if (diskCookies[i].getName().equals(cookieName)) {
                    return diskCookies[i];
                }
            }
        }
        return null;
    }

    /**
     * A load failure is turned into a ServletException, so the filter does not start with a bad
     * class name.
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        try {
            String businessAttrClassName = AIConfigManager.getConfigItem("BusinessAttrManagerClass");
            if (businessAttrClassName != null && businessAttrClassName.trim().length() > 0) {
                businessAttrManagerClass = WebClassLoader.loadClass(businessAttrClassName);
            }
        } catch (Exception ex) {
            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.URLFilter.init_busi_class_error"), ex);
            throw new ServletException(ex);
        }
    }

    public void destroy() {
        log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.URLFilter.dest"));
    }

    /**
     * A new instance is created on every call, so the class needs an accessible no-arg constructor
     * and must implement BusinessAttrManager. Any failure is logged, the attribute list is left
     * unset and the request goes on.
     */
    public void setBusinessAttr(ClientInfo clientInfo) {
        if (businessAttrManagerClass != null) {
            try {
                BusinessAttrManager businessAttrManager = (BusinessAttrManager) businessAttrManagerClass.newInstance();
                clientInfo.setAttrList(businessAttrManager.getBusinessAttrs());
            } catch (Exception ex) {
                log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.URLFilter.set_srv_prop_error"), ex);
            }
        }
    }
}
