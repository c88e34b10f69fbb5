/*
 * Keeps an in-memory registry of single sign-on logins, keyed by a generated auth ID, and carries
 * that ID between servers in a browser cookie. login creates and stores an entry. authCookie and
 * SSOService check an entry against an idle timeout and push its last-visit time forward. On an
 * application server, SSOService sends the cookie value by HTTP to the auth URL embedded in it and
 * parses the "$"-separated reply back into an AuthInfo. The cookie holds "authId$$authURL",
 * encrypted and URL-encoded; getSSOCookieValue undoes both steps. Per-client "refresh" cookies
 * tell application servers to reload user attributes after addRefreshAuthInfoFlag runs.
 */
package com.ai.appframe2.web.sso;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.util.charset.CharsetFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * NOT PUBLIC <br>
 * <p>Title: AuthInfoManager.java</p>
 * <p>Description: Object-Add: Life Cycle Manager</p>
 */
public class AuthInfoManager {
    private static transient Log log = LogFactory.getLog(AuthInfoManager.class);


    /**
     * //cookie timeout Time ~~unit ms.
     */
    public static long TIMEOUT_TIME = 300000;

    /**
     * Session Cached refresh time
     */
    public static long REFRESH_TIME_INTERNAL = 120000;

    /**
     * Only getSeq increments this, under the class lock, so concurrent logins get distinct
     * sequence numbers for their auth IDs.
     */
    public static long seq = 0;

    /**
     * Name of the cookie that holds the encrypted "authId$$authURL" value.
     */
    public static String COOKIE_NAME = "AppframeSSOAuth";

    /**
     * Prefix of every auth ID built by createAuthInfo.
     */
    public static String AUTHID_HEAD = "AUTHID";

    /**
     * Server IP Address
     */
    public static String localIP;


    /**
     * Singleton Instance.
     */
    public static AuthInfoManager m_instance = new AuthInfoManager();


    /**
     * store all the authInfo
     */
    public Map m_authInfoList = Collections.synchronizedMap(new HashMap());

    /**
     * Common Information
     */
    public static final String COOKIE_PATH = "/";
    public static final String REFRESH_AUTHINFO = "_REFRESH_AUTHINFO";
    /**
     * The only cookie value that isRefreshAuthInfoNeeded treats as a set flag.
     */
    public static final String REFRESH_AUTHINFO_VALUE = "Y";
    /**
     * Read once in the static block and used as the domain of every cookie set here; if DomainName
     * is missing, the problem is only logged and the field stays null.
     */
    public static String SERVER_DOMAIN_ID;
    /**
     * One client shared by all SSOService calls to the auth server.
     */
    private static HttpClient httpclient = new HttpClient();
    /**
     * Supplies the unpredictable hex tail of each auth ID.
     */
    private static final SecureRandom AUTHID_RANDOM = new SecureRandom();
    static {
        // The multithreaded connection manager lets concurrent requests share the static client.
        httpclient.setHttpConnectionManager(new MultiThreadedHttpConnectionManager());
        try {
            SERVER_DOMAIN_ID = AIConfigManager.getConfigItem("DomainName");
            if (SERVER_DOMAIN_ID == null)
                log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.sso.AuthInfoManager.fail_obtain_domainname"));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        try {
            // The config value is in seconds, e.g. 1800 becomes 1,800,000 ms. A missing or
            // non-numeric value makes parseLong throw NumberFormatException, so the 300000 ms
            // default is kept.
            long seconds = Long.parseLong(AIConfigManager.getConfigItem("AuthTimeOut"));
            TIMEOUT_TIME = seconds * 1000;
        } catch (NumberFormatException e) {
            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.sso.AuthInfoManager.authtimeout_wrong"));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        try {
            // Same rule for the session refresh interval: seconds times 1000, with the 120000 ms
            // default kept on bad input.
            long seconds = Long.parseLong(AIConfigManager.getConfigItem("AuthRefreshTime"));
            REFRESH_TIME_INTERNAL = seconds * 1000;
        } catch (NumberFormatException e) {
            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.sso.AuthInfoManager.authrefreshtime_wrong"));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    public synchronized static long getSeq() {
        // Pre-increment, so the first ID gets 1.
        return ++seq;
    }


    /**
     * Get the instance of the AuthinfoManager
     *
     * @return
     */
    public static AuthInfoManager getInstance() {
        return m_instance;
    }

    /**
     * After the user login success, user infos will be passed to here.
     * Seriously works: Login Operating.
     *
     * @param user
     * @return authID
     */
    public String login(UserInfoInterface user) {
        AuthInfo authinfo = createAuthInfo(user);

        // Must run before the ID is handed out, so that later authCookie or SSOService lookups can
        // find the entry.
        m_authInfoList.put(authinfo.authId, authinfo);
        return authinfo.authId;
    }

    /**
     * logout
     *
     * @param cookValue
     */
    public void logout(String cookValue) {
        // Removing an ID that is not registered changes nothing.
        m_authInfoList.remove(cookValue);
    }


    /**
     * Create AuthInfo. If you want change the default AuthInfo,
     * Please extend this class and this function, AuthID and so on.
     *
     * @param user
     * @return AuthInfo Object
     */
    public AuthInfo createAuthInfo(UserInfoInterface user) {
        AuthInfo result = new AuthInfo();
        result.loginTime = System.currentTimeMillis();
        // Read separately from loginTime, so the two fields can differ by a millisecond.
        result.lastVisitTime = System.currentTimeMillis();
        //e.g.: AUTHID1-1020-CMP-10028888-<random hex>
        result.authId = AUTHID_HEAD + getSeq() + "-" + user.getID() + "-" + user.getCode() + "-" + result.loginTime
                + "-" + Long.toHexString(AUTHID_RANDOM.nextLong()) + Long.toHexString(AUTHID_RANDOM.nextLong());
        // The attributes are flattened once here; after login, only updateAuthInfo replaces them.
        result.userAttrs = getAttrs(user);
        return result;
    }

    private String getAttrs(UserInfoInterface user) {
        // Joins the attributes as name=value pairs separated by "&", in the map's iteration order,
        // e.g. {dept=10, role=op} gives "dept=10&role=op".
        Map map = user.getAttrs();
        StringBuilder sb = new StringBuilder("");
        //todo you can deal with acl and code here.
        for (Iterator iter = map.keySet().iterator(); iter.hasNext(); ) {
            String attrName = (String) iter.next();
            String attrValue = map.get(attrName).toString();
            sb.append(attrName).append("=").append(attrValue).append("&");
        }
        // Drops the trailing "&". An empty map yields "".
        if (sb.length() > 0)
            return sb.substring(0, sb.length() - 1);
        else
            return sb.toString();
    }

    /**
     * get authInfo by authID.
     * SERVER SIDE.
     *
     * @param
     * @return authInfo
     */
    public AuthInfo getAuthInfo(String authId) {
        // Returns null for an unknown or already removed ID.
        return (AuthInfo) m_authInfoList.get(authId);
    }

    /**
     * Authorize the cookie in the cookie List
     * if success will return "sucess$"+authinfo
     * failed will return "failed"
     *
     * @param authId
     * @return sucess$userinfo,  failed
     */
    public String authCookie(String clientHost, String authId) {
        AuthInfo authInfo = getAuthInfo(authId);
        StringBuilder result = new StringBuilder();
        // Produces one of three replies: "failed" for an unknown ID, "failed" for an expired ID
        // (which is also removed), or "sucess$" followed by the AuthInfo fields.
        if (authInfo == null)
            result.append("failed");
        else if (System.currentTimeMillis() - authInfo.lastVisitTime > TIMEOUT_TIME) {
            log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.web.sso.AuthInfoManager.clear_login_info", new String[]{authInfo.toString()}));
            // Removing the expired entry makes every later lookup of this ID fail as well.
            m_authInfoList.remove(authId);
            result.append("failed");
        } else {
            // On success the idle window restarts, so each validation extends the login.
            authInfo.lastVisitTime = System.currentTimeMillis();
            // Records the calling client so that addRefreshAuthInfoFlag knows which hosts to flag.
            authInfo.clientHosts.put(clientHost, "exist");
            result.append("sucess");
            result.append("$");
            // Example reply:
            // "sucess$AUTHID7-1020-CMP-<login>-<hex>$<login>$<last>$dept=10&role=op".
            result.append(authInfo.toString());
            log.trace("---result: " + result);
        }
        return result.toString();

    }

    /**
     * split alltheauthinfo to authinfo fields
     *
     * @param authStr
     * @return authinfo
     */
    public static AuthInfo splitAuthInfo(String authStr) {
        // StringUtils.split treats each "$" as a separator and drops empty tokens. So
        // "sucess$id$1$2$" yields four tokens, and toAuthInf leaves userAttrs null.
        String[] list = StringUtils.split(authStr, "$");
        if (list[0].equals("failed"))
            return null;
        // Removes the status token so that toAuthInf sees the fields in AuthInfo.toString order.
        String[] dest = new String[list.length - 1];
        System.arraycopy(list, 1, dest, 0, dest.length);
        return AuthInfo.toAuthInf(dest);
    }

    /**
     * AuthId$$AuthURL--->AuthURL
     *
     * @param cookievalue
     * @return
     */
    public static String getAuthURL(String cookievalue) {
        return StringUtils.split(cookievalue, "$$")[1];
    }

    /**
     * AuthId$$AuthURL--->AuthId
     *
     * @param cookievalue
     * @return
     */
    public static String getAuthId(String cookievalue) {
        return StringUtils.split(cookievalue, "$$")[0];
    }


    /**
     * Get the Cookie Value
     *
     * @param request
     * @return
     * @throws IOException
     */
    public static String getSSOCookieValue(HttpServletRequest request) throws IOException {
        Cookie cookie = getCookie(request, COOKIE_NAME);
        if (cookie != null) {
            // Reverses the encoding done at login: URL-decode with the default charset, then
            // decrypt back to "authId$$authURL".
            String cookieValue = URLDecoder.decode(cookie.getValue(), CharsetFactory.getDefaultCharset());
            return PrivateEncrypt.DoDecrypt(cookieValue);
        }
        return null;
    }

    /**
     * Get JSESSIONID Cookie
     *
     * @param request
     * @return
     * @throws IOException
     */
    public static Cookie getJSESSIONIDCookie(HttpServletRequest request) throws IOException {
        return getCookie(request, "JSESSIONID");
    }

    /**
     * get cookie  by cookieName
     *
     * @param request
     * @param cookieName
     * @return Cookie
     * @throws IOException
     */
    public static Cookie getCookie(HttpServletRequest request, String cookieName) throws IOException {
        // getCookies can return null when the request has no cookies. The first cookie with a
        // matching name wins.
        Cookie[] diskCookies = request.getCookies();
        if (diskCookies != null) {
            for (int i = 0; i < diskCookies.length; ++i) {
                if (diskCookies[i].getName().equals(cookieName)) {
                    return diskCookies[i];
                }
            }
        }
        return null;
    }

    /**
     * 将输入流内容转换为string
     *
     * @param in
     * @return
     * @throws IOException
     */
    public static String inputStream2String(InputStream in) throws IOException {
        // Uses the platform default charset. readLine strips line breaks, so a multi-line body is
        // joined into one line.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder buffer = new StringBuilder();
        String line = "";
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }

    /**
     * 单点认证Client处理方法
     *
     * @param cookievalue 客户端传过来的参数
     * @param clientName
     * @return AuthInfo
     * @throws IOException
     */
    public static AuthInfo SSOService(String cookievalue, boolean aIsAuthServer, String clientName) throws IOException {

        // The auth server checks its own registry directly with the same idle-timeout rule as
        // authCookie, but without recording a client host. It returns null when the ID is unknown
        // or expired.
        if (aIsAuthServer) {
            AuthInfo authInfo = AuthInfoManager.getInstance().getAuthInfo(getAuthId(cookievalue));
            if (authInfo != null) {
                if (System.currentTimeMillis() - authInfo.lastVisitTime > TIMEOUT_TIME) {
                    AuthInfoManager.getInstance().logout(getAuthId(cookievalue));
                    return null;
                }
                authInfo.lastVisitTime = System.currentTimeMillis();
            }
            return authInfo;
        } else {
            // Any other server asks the auth URL taken from the cookie itself. A "failed" reply
            // becomes null through splitAuthInfo.
            String authAction = "?action=authcookie&cookievalue=";
            GetMethod httpget = new GetMethod(getAuthURL(cookievalue) + authAction + cookievalue + "&clientname=" + clientName);
            try {
                httpclient.executeMethod(httpget);
                String result = inputStream2String(httpget.getResponseBodyAsStream());
                return splitAuthInfo(result);
            } finally {
                // Returns the pooled connection even when the call or the parsing throws.
                httpget.releaseConnection();
            }
        }
    }

    /**
     * get local ip
     *
     * @return
     */
    public static String getLocalIP() {
        // Cached after the first address is found. If none is found, null is returned and the
        // search runs again on the next call.
        if (localIP != null)
            return localIP;
        try {
            Enumeration allNetInterfaces = NetworkInterface.getNetworkInterfaces();
            InetAddress ip = null;
            while (allNetInterfaces.hasMoreElements()) {
                NetworkInterface netInterface = (NetworkInterface) allNetInterfaces.nextElement();
                Enumeration addresses = netInterface.getInetAddresses();
                // When HostIPPrefix is empty or missing, any IPv4 address qualifies; otherwise the
                // address must start with the prefix.
                String ipPrefix = AIConfigManager.getConfigItem("HostIPPrefix");
                while (addresses.hasMoreElements()) {
                    ip = (InetAddress) addresses.nextElement();
                    if (ip != null && ip instanceof Inet4Address) {
                        log.debug("LocalIP = " + ip.getHostAddress());
                        if (ipPrefix == null || ipPrefix.trim().length() == 0 || ip.getHostAddress().startsWith(ipPrefix)) {
                            localIP = ip.getHostAddress();
                            // This break leaves only the address loop. Later interfaces are still
                            // scanned, and a later match overwrites localIP.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return localIP;
    }

    /**
     * Add the AuthInfo Field
     *
     * @param request
     * @param response
     * @throws Exception
     */
    public void addRefreshAuthInfoFlag(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Needs the SSO cookie on the request and a registered entry for its ID. updateAuthInfo
        // refreshes the stored attributes from the session user.
        String authId = getAuthId(getSSOCookieValue(request));
        AuthInfo info = updateAuthInfo(SessionManager.getUser(), authId);
        for (Iterator iter = info.clientHosts.keySet().iterator(); iter.hasNext(); ) {
            String clientHost = (String) iter.next();
            // One session cookie per client that has validated this login. Each is scoped to the
            // shared domain, so the filter on that host sees the flag on its next request.
            Cookie cookie = new Cookie(clientHost + REFRESH_AUTHINFO,
                    REFRESH_AUTHINFO_VALUE);
            cookie.setDomain(SERVER_DOMAIN_ID);
            cookie.setPath(COOKIE_PATH);
            cookie.setMaxAge(-1);
            response.addCookie(cookie);
        }
    }

    /**
     * update all the authinfo
     *
     * @param user   UserInfoInterface
     * @param authId
     * @return AuthInfo
     */
    private AuthInfo updateAuthInfo(UserInfoInterface user, String authId) {
        // Precondition: authId must be registered, otherwise the next line throws
        // NullPointerException.
        AuthInfo result = (AuthInfo) m_authInfoList.get(authId);
        result.lastVisitTime = System.currentTimeMillis();
        result.userAttrs = getAttrs(user);
        return result;
    }

    /**
     * Create a new Cookie
     *
     * @param name
     * @param value
     * @return Cookie
     */
    public static Cookie getNewCookie(String name, String value) {

        // Max age -1 makes this a browser-session cookie, sent to every path under the shared
        // domain.
        Cookie cookie = new Cookie(name, value);
        cookie.setDomain(SERVER_DOMAIN_ID);
        cookie.setPath(COOKIE_PATH);
        cookie.setMaxAge(-1);
        return cookie;
    }

    /**
     * check whether need to refresh again.
     *
     * @param request
     * @param clientHost
     * @return
     * @throws IOException
     */
    public static boolean isRefreshAuthInfoNeeded(HttpServletRequest request, String clientHost) throws IOException {
        Cookie cookie = getCookie(request, clientHost + REFRESH_AUTHINFO);
        if (cookie != null && REFRESH_AUTHINFO_VALUE.equals(cookie.getValue())) {
            return true;
        }
        return false;
    }

    /**
     * Remove the refresh authinfo flag
     *
     * @param request
     * @param response
     * @param clientHost
     * @throws Exception
     */
    public static void removeRefreshAuthInfoFlag(HttpServletRequest request, HttpServletResponse response, String clientHost) throws Exception {
        // Re-sent with max age 0 and the same path and domain it was set with, which tells the
        // browser to delete it.
        Cookie cookie = getCookie(request, clientHost + REFRESH_AUTHINFO);
        if (cookie != null) {
            cookie.setMaxAge(0);
            cookie.setPath(COOKIE_PATH);
            cookie.setDomain(SERVER_DOMAIN_ID);
            response.addCookie(cookie);
        }
    }


}
