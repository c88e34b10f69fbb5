/*
 * Tests the login captcha and the password change over HTTP on the running web app. codeOf reads
 * the expected captcha straight from the server-side session, so a login can send the right code
 * without reading the image. captcha fetches an image, checks its type and size, and answers the
 * session cookie to pass to later requests.
 */
package com.ai.frame.loginmgr.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.test.WebAppServer;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The captcha of the login page (VertifyCodeServlet, checked by BaseServer.processLogin) and the password change
 * (WebFrameAction.chPassword), over HTTP on the running web app.
 */
public class LoginActionsTest {
    private static String codeOf(String cookie) throws Exception {
        // the session cookie is <session id>.<worker name>
        String id = cookie.substring(cookie.indexOf('=') + 1, cookie.lastIndexOf('.'));
        // WebAppServer.start() gives the running server, whose session handler finds the session
        // by its id.
        return (String) WebAppServer.start().getSessionHandler().getSession(id).getAttribute("VERTIFY_CODE_ATTR");
    }

    /** Gets a captcha image in the session of the cookie (a new session when null); answers the session cookie. */
    private static String captcha(String cookie) throws Exception {
        HttpURLConnection conn = WebAppServer.open("GET", "/VertifyCodeServlet", null, cookie);
        assertEquals("image/jpeg", conn.getContentType());
        BufferedImage image = ImageIO.read(conn.getInputStream());
        assertEquals(50, image.getWidth());
        assertEquals(18, image.getHeight());
        // For a new session, the cookie is the name=value part before the first ';' of Set-Cookie.
        return cookie != null ? cookie : conn.getHeaderField("Set-Cookie").split(";")[0];
    }

    @Test
    public void captchaCodeIsKeptInTheSessionAndChecked() throws Exception {
        String cookie = captcha(null);
        // The code stored in the session is four digits.
        assertTrue(codeOf(cookie), codeOf(cookie).matches("\\d{4}"));
        // A wrong code gets the login page again, with the error paragraph.
        String refused = WebAppServer.request("POST", "/login.jsp", "UserName=code&PassWord=pw&VertifyCode=1", cookie);
        assertTrue(refused, refused.contains("<p class=\"error\">Wrong verification code</p>"));
        // Gets a new captcha in the same session before reading the code that the login must
        // match.
        captcha(cookie);
        String login = "UserName=code&PassWord=pw&VertifyCode=" + codeOf(cookie);
        // The right code leads to a 302 redirect.
        assertEquals(302, WebAppServer.open("POST", "/login.jsp", login, cookie).getResponseCode());
    }

    @Test
    public void passwordChangedOrRefused() throws Exception {
        String cookie = WebAppServer.login("pw");
        String action = "/business/com.ai.frame.loginmgr.webaction.WebFrameAction?action=chPassword&staffCode=pw";
        // Changing the password of staff "pw" from a to b succeeds; an empty new password gets
        // ERROR_USER.
        assertTrue(WebAppServer.request("GET", action + "&oldpass=a&newpass=b", null, cookie).endsWith(
                "<CustomProperty><Property Name=\"FLAG\" Value=\"SUCCESS\"/>"
                + "<Property Name=\"MESSAGE\" Value=\"Modify password\"/></CustomProperty>"));
        assertTrue(WebAppServer.request("GET", action + "&oldpass=a&newpass=", null, cookie).endsWith(
                "<CustomProperty><Property Name=\"FLAG\" Value=\"ERROR_USER\"/>"
                + "<Property Name=\"MESSAGE\" Value=\"No new password\"/></CustomProperty>"));
    }
}
