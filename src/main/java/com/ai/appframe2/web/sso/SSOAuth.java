/*
 * Servlet for the authentication server. With no action parameter, it runs the framework login; on
 * success it registers the user and sets the encrypted SSO cookie. With action=authcookie, it
 * answers validation calls from application servers with the plain-text result of authCookie. With
 * action=logout, it drops the registry entry. The auth URL is built on the first request and
 * embedded in each cookie, so clients know where to send validation calls.
 */
package com.ai.appframe2.web.sso;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.util.charset.CharsetFactory;
import com.ai.appframe2.web.BaseServer;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * NOT PUBLIC <br>
 * <p>Title: SSOAuth.java</p>
 * <p>Description: SSOAuth</p>
 */
public class SSOAuth extends HttpServlet {

    /**
     * Built lazily in doGet, because the port and context path come from a request.
     */
    public String AUTH_URL;


    public String SERVER_DOMAIN_ID;

    private boolean isInitial = false;

    /**
     * @throws ServletException
     * @see javax.servlet.GenericServlet#init()
     */
    public void init() throws ServletException {
        super.init();
        try {
            this.SERVER_DOMAIN_ID = AIConfigManager.getConfigItem("DomainName");
        } catch (Exception e) {
            // Wrapping the config failure stops the servlet from initializing.
            throw new RuntimeException(e);
        }

    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // POST is handled exactly like GET.
        doGet(request, response);
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        //Initial the AuthURL
        if (!isInitial) {
            AUTH_URL = "http://" + AuthInfoManager.getLocalIP() + ":" + request.getServerPort() + request.getContextPath() + "/" + getServletName();
            isInitial = true;
            System.out.println("Initialized AuthURL=" + AUTH_URL);
        }
        String action = request.getParameter("action");

        // init the result
        String result = "failed";
        // A request without an action is treated as a login attempt.
        if (action == null) {
            handlerFromLogin(request, response);
        }
        else if (action.equals("authcookie")) {
            String myCookie = null;
            String clientHost = null;
            try {
                // cookievalue is the decrypted "authId$$authURL" form; only the auth ID part is
                // looked up. Without this parameter the reply stays "failed".
                myCookie = request.getParameter("cookievalue");
                clientHost = request.getParameter("clientname");
                if (myCookie != null) {
                    result = AuthInfoManager.getInstance().authCookie(clientHost, AuthInfoManager.getAuthId(myCookie));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new RuntimeException(ex);
            }

            PrintWriter out = response.getWriter();
            // The plain-text body is read back by inputStream2String on the client.
            out.print(result);
            out.close();
        }
        else if (action.equals("logout")) {
            // The cookiename parameter carries the cookie value. If it is absent, null is passed,
            // and logout then removes nothing.
            String myCookie = request.getParameter("cookiename");
            PrintWriter out = response.getWriter();
            AuthInfoManager.getInstance().logout(myCookie == null ? null : AuthInfoManager.getAuthId(myCookie));
            out.close();
        }
    }

    /**
     * If processLogin does not leave a user in the session, no entry is created and no cookie is
     * set.
     */
    private void handlerFromLogin(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        try {
            //Default Login
            BaseServer.processLogin(request, response);

            // get the user
            UserInfoInterface user = SessionManager.getUser();

            // check the user: success
            if (user != null) {
                // add the user into authinfo object and store to authInfoList
                String authId = AuthInfoManager.getInstance().login(user);
                // cocatation the authid and authurl
                String cookieValue = authId + "$$" + this.AUTH_URL;

                // The auth URL travels inside the cookie, so any application server can find where
                // to validate it.
                cookieValue = PrivateEncrypt.DoEncrypt(cookieValue);

                // encode the cookievalue
                Cookie cookie = AuthInfoManager.getNewCookie(AuthInfoManager.COOKIE_NAME, URLEncoder.encode(cookieValue, CharsetFactory.getDefaultCharset()));

                // add the cookie into response object, return to client request
                response.addCookie(cookie);
            }
        } catch (Exception ex) {
            // Any failure in login, encryption or encoding is rethrown unchecked.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
}
