package com.ai.appframe2.web.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.test.WebAppServer;

import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;

/**
 * Single sign-on in the one web app: the auth server (SSOAuth) and the application side (/ssoapp/*), which asks
 * the auth server over HTTP at the URL in the cookie.
 */
public class SSOTest {
    /** Logs in at SSOAuth; answers the cookie AppframeSSOAuth ("name=value"). */
    private static String ssoLogin(String code) throws Exception {
        HttpURLConnection conn = WebAppServer.open("POST", "/SSOAuth", "UserName=" + code + "&PassWord=pw&DomainId=1",
                null);
        assertEquals(200, conn.getResponseCode());
        List cookies = conn.getHeaderFields().get("Set-Cookie");
        for (int i = 0; i < cookies.size(); i++) {
            String cookie = (String) cookies.get(i);
            if (cookie.startsWith(AuthInfoManager.COOKIE_NAME + "=")) {
                return cookie.substring(0, cookie.indexOf(';'));
            }
        }
        throw new AssertionError("no SSO cookie: " + cookies);
    }

    /** The decrypted value of the cookie: authId$$authURL. */
    private static String value(String cookie) throws Exception {
        return PrivateEncrypt.DoDecrypt(URLDecoder.decode(cookie.substring(cookie.indexOf('=') + 1), "UTF-8"));
    }

    @Test
    public void appRequestsGoThroughWithTheCookieTheAuthServerConfirms() throws Exception {
        String cookie = ssoLogin("sso1");
        String value = value(cookie);
        String authId = AuthInfoManager.getAuthId(value);
        assertTrue(authId, authId.startsWith("AUTHID") && authId.contains("-1-sso1-"));
        // the auth server is this machine, at the port the request came to
        assertEquals(WebAppServer.url("/SSOAuth"), AuthInfoManager.getAuthURL(value));

        String page = WebAppServer.request("GET", "/ssoapp/index.jsp", null, cookie);
        assertTrue(page, page.startsWith("200\n") && page.contains("Signed on: " + authId));

        HttpURLConnection conn = WebAppServer.open("GET", "/ssoapp/index.jsp", null, null);
        assertEquals(302, conn.getResponseCode());
        assertEquals(WebAppServer.url("/sso/login.jsp?goto=" + WebAppServer.url("/ssoapp/index.jsp")),
                conn.getHeaderField("Location"));
        // the auth server's login page is open without a login
        assertTrue(WebAppServer.get("/sso/login.jsp").startsWith("200\n"));
        // its other pages are not
        assertTrue(WebAppServer.get("/sso/index.jsp").contains("You are not logged in."));
    }

    @Test
    public void logoutRemovesTheAuth() throws Exception {
        String cookie = ssoLogin("sso2");
        String check = "/SSOAuth?action=authcookie&clientname=test&cookievalue="
                + URLEncoder.encode(value(cookie), "UTF-8");
        assertTrue(WebAppServer.request("GET", check, null, null).startsWith("200\nsucess$AUTHID"));

        WebAppServer.request("GET", "/SSOAuth?action=logout&cookiename=" + URLEncoder.encode(value(cookie), "UTF-8"),
                null, null);
        assertEquals("200\nfailed", WebAppServer.request("GET", check, null, null));
        assertEquals(302, WebAppServer.open("GET", "/ssoapp/index.jsp", null, cookie).getResponseCode());
    }

    @Test
    public void anAuthIdleLongerThanTheTimeoutIsRefused() throws Exception {
        String value = value(ssoLogin("sso3"));
        AuthInfoManager.getInstance().getAuthInfo(AuthInfoManager.getAuthId(value)).lastVisitTime -=
                AuthInfoManager.TIMEOUT_TIME + 1;
        assertNull(AuthInfoManager.SSOService(value, true, "test"));
    }
}
