package com.ai.appframe2.web;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.complex.mbean.standard.session.AppframeSessionMonitor;
import com.ai.appframe2.privilege.LoginException;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.privilege.UserManagerFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.commons.lang.StringUtils;

/**
 * The base of the servlets that answer a request in execute: GET and POST both go there. It also logs users in
 * and out: a logged-in user is kept under its serial id in the cache map AppframeSessionMonitor.LOGED_USERS, and
 * its session holds that serial id (USERINFO_ATTR) until it ends.
 */
public abstract class BaseServer extends HttpServlet {
    /** The session attribute holding the serial id of the logged-in user. */
    private static final String USERINFO_ATTR = "USERINFO_ATTR";

    /** The session attribute that removes the user from the logged-in users when the session ends. */
    private static final String LOGIN_BINDING_ATTR = "USERINFO_BINDING";

    /** The session attribute holding the captcha code (VertifyCodeServlet). */
    private static final String VERTIFY_CODE_ATTR = "VERTIFY_CODE_ATTR";

    /**
     * With the current time in milliseconds this makes each serial id unique in this JVM, e.g. the
     * seventh login gives "<millis>.7".
     */
    private static final AtomicLong SERIAL = new AtomicLong();

    private static Map logedUsers() {
        return SessionManager.getCacheManager().getMap(AppframeSessionMonitor.LOGED_USERS);
    }

    /** The user logged in on the session of this request; null when there is none. */
    public static UserInfoInterface getCurUser(HttpServletRequest request) throws Exception {
        HttpSession session = request.getSession(false);
        // getSession(false), so asking for the user never creates a session.
        String serialId = session == null ? null : (String) session.getAttribute(USERINFO_ATTR);
        return serialId == null ? null : (UserInfoInterface) logedUsers().get(serialId);
    }

    /**
     * Logs in with the request parameters UserName, PassWord and DomainId (default 1) through the UserManager.
     * When the session holds a captcha code, the parameter VertifyCode must match it; a code serves one attempt.
     * On success the user is the current user (SessionManager.getUser()); a refused login throws.
     */
    public static void processLogin(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Cleared first, so a refused login leaves no user set on this thread.
        SessionManager.setUser(null);
        HttpSession session = request.getSession();
        String vertifyCode = (String) session.getAttribute(VERTIFY_CODE_ATTR);
        if (vertifyCode != null) {
            // The code is removed before the comparison, so a wrong or missing answer uses it up
            // as well. A missing VertifyCode parameter never matches.
            session.removeAttribute(VERTIFY_CODE_ATTR);
            if (!vertifyCode.equals(StringUtils.deleteWhitespace(request.getParameter("VertifyCode")))) {
                throw new LoginException(AppframeLocaleFactory.getResource(
                        "com.ai.appframe2.web.BaseServer.vertify_code_error"));
            }
        }
        String code = request.getParameter("UserName");
        if (StringUtils.isBlank(code)) {
            throw new LoginException(AppframeLocaleFactory.getResource("com.ai.appframe2.web.BaseServer.no_user_code"));
        }
        String domain = request.getParameter("DomainId");
        // A blank DomainId means domain 1. A non-numeric one throws NumberFormatException.
        long domainId = StringUtils.isBlank(domain) ? 1 : Long.parseLong(domain.trim());
        int curLoginNum = 0;
        // The open logins of this code among all logged-in users. The UserManager gets this count
        // to weigh the login.
        for (Iterator it = logedUsers().values().iterator(); it.hasNext();) {
            if (code.equals(((UserInfoInterface) it.next()).getCode())) {
                curLoginNum++;
            }
        }
        UserInfoInterface user = UserManagerFactory.getUserManager().loginIn(code, request.getParameter("PassWord"),
                domainId, curLoginNum, request);
        // This overrides any domain that loginIn set.
        user.setDomainId(domainId);
        processLogin(request, user);
    }

    /** Registers a user already logged in (by the UserManager or single sign-on) on the session of the request. */
    public static void processLogin(HttpServletRequest request, UserInfoInterface user) throws Exception {
        HttpSession session = request.getSession();
        // The new id must come before the user records session.getId(). An id known before the
        // login no longer reaches this session.
        request.changeSessionId();
        String serialId = System.currentTimeMillis() + "." + SERIAL.incrementAndGet();
        user.setSerialID(serialId);
        user.setSessionID(session.getId());
        user.setIP(request.getRemoteAddr());
        user.setLoginTime(new Timestamp(System.currentTimeMillis()));
        user.setLoginFlag(true);
        // The user is in the map before the binding is set, so its valueUnbound always has an
        // entry to remove.
        logedUsers().put(serialId, user);
        session.setAttribute(USERINFO_ATTR, serialId);
        // Replacing an earlier user's binding on this session unbinds it, which removes that user
        // from the logged-in users.
        session.setAttribute(LOGIN_BINDING_ATTR, new LoginBinding(serialId));
        SessionManager.setUser(user);
    }

    /** Logs out the user of the request: its session ends, which removes it from the logged-in users. */
    public static void processLogout(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            // Ending the session unbinds LoginBinding, which removes the user from the map.
            session.invalidate();
        }
        SessionManager.setUser(null);
    }

    /** The login page, to redirect to (with the context path of the current request). */
    public static String getLoginHTML() {
        // A null context name gives just "/login.jsp".
        return StringUtils.defaultString(SessionManager.getContextName()) + "/login.jsp";
    }

    /** The page shown when the user is not (or no longer) logged in, to forward to (context-relative). */
    public static String getLogoutHTML() {
        return "/logout.jsp";
    }

    /** Removes a user from the logged-in users when its session ends or logs in another user. */
    private static class LoginBinding implements HttpSessionBindingListener, Serializable {
        private final String serialId;

        LoginBinding(String serialId) {
            this.serialId = serialId;
        }

        public void valueBound(HttpSessionBindingEvent event) {
        }

        public void valueUnbound(HttpSessionBindingEvent event) {
            // Runs when the session ends or is invalidated, and when another login replaces this
            // binding.
            logedUsers().remove(serialId);
        }
    }

    /** Answers a request. */
    public abstract void execute(HttpServletRequest request, HttpServletResponse response) throws Exception;

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // GET is answered the same way as POST.
        doPost(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        try {
            execute(request, response);
        } catch (IOException ex) {
            // IOException and ServletException pass as they are; every other exception is wrapped
            // in a ServletException.
            throw ex;
        } catch (ServletException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ServletException(ex);
        }
    }
}
