/*
 * Drives LoginFilter over HTTP on the web app that WebAppServer runs. Each answer comes back as
 * the status code, a newline and the body. Logging in through WebAppServer.login gives a session
 * cookie that later requests carry. AppframeSessionMonitor's list of logged users shows whether a
 * login or logout has taken effect. The last test switches the web trace on and off through its
 * MBean on the platform MBean server and reads the trace lines from a log4j appender.
 */
package com.ai.appframe2.web.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.complex.mbean.MBeanRegistryFactory;
import com.ai.appframe2.complex.mbean.standard.session.AppframeSessionMonitor;
import com.ai.appframe2.complex.trace.TraceFactory;
import com.ai.appframe2.test.LogLines;
import com.ai.appframe2.test.WebAppServer;

import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * LoginFilter on the running web app: requests without a login are sent to the logout page, a login through the
 * login page lets them through, and a URL under access control that the user was not granted is refused.
 */
public class LoginFilterTest {
    /**
     * An action that answers RowSet XML once logged in, used as the request the filter must guard.
     */
    private static final String DESKTOP = "/business/com.ai.frame.desktopui.web.UserVisitControlAction"
            + "?action=queryUserDesktopInfo";

    /**
     * True only when a user with this CODE appears in the session monitor's logged users.
     */
    private static boolean logedIn(String code) {
        HashMap[] users = new AppframeSessionMonitor().fetchLogedUsers();
        for (int i = 0; i < users.length; i++) {
            if (code.equals(users[i].get("CODE"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginLetsThroughAndLogoutTurnsAway() throws Exception {
        String notLogged = WebAppServer.get(DESKTOP);
        assertTrue(notLogged, notLogged.startsWith("200\n") && notLogged.contains("You are not logged in."));
        // When url_source=XMLHTTP, the filter answers a short XML element instead of the page.
        assertEquals("200\n<LOGIN_OUT>LOGINOUT</LOGIN_OUT>", WebAppServer.get(DESKTOP + "&url_source=XMLHTTP"));
        // an unchecked page named in the query does not open the URL
        assertTrue(WebAppServer.get(DESKTOP + "&back=/login.jsp").contains("You are not logged in."));
        // nor does a path that passes through an unchecked folder
        assertTrue(WebAppServer.get("/images/../sample/tags.jsp").contains("You are not logged in."));
        // The login page itself opens without a login and shows its form.
        assertTrue(WebAppServer.get("/login.jsp").contains("name=\"UserName\""));

        String cookie = WebAppServer.login("filter");
        assertTrue(logedIn("filter"));
        String desktop = WebAppServer.request("GET", DESKTOP, null, cookie);
        assertTrue(desktop, desktop.startsWith("200\n<?xml") && desktop.contains("<RowSet"));

        // After logout the user leaves the monitor's list, and the same cookie is turned away
        // again.
        WebAppServer.request("GET", "/logout.jsp", null, cookie);
        assertTrue(!logedIn("filter"));
        assertTrue(WebAppServer.request("GET", DESKTOP, null, cookie).contains("You are not logged in."));
    }

    @Test
    public void loginOnAnOpenSessionGivesItANewId() throws Exception {
        String before = WebAppServer.open("GET", "/login.jsp", null, null).getHeaderField("Set-Cookie");
        // Only the name=value part up to ';' is kept as the cookie to send back.
        before = before.substring(0, before.indexOf(';'));
        HttpURLConnection conn = WebAppServer.open("POST", "/login.jsp", "UserName=renewed&PassWord=pw&DomainId=1",
                before);
        // A successful login answers with a 302 redirect and sets a new session cookie. The old id
        // stops working, and the new one passes.
        assertEquals(302, conn.getResponseCode());
        String after = conn.getHeaderField("Set-Cookie");
        after = after.substring(0, after.indexOf(';'));
        assertFalse(after, after.equals(before));
        assertTrue(WebAppServer.request("GET", DESKTOP, null, before).contains("You are not logged in."));
        assertTrue(WebAppServer.request("GET", DESKTOP, null, after).contains("<RowSet"));
    }

    @Test
    public void urlNotGrantedIsRefused() throws Exception {
        String cookie = WebAppServer.login("granted");
        String refused = WebAppServer.request("GET", "/frame/password.jsp", null, cookie);
        // A URL that was not granted still answers 200, with a page naming the URL and the
        // refusal.
        assertTrue(refused, refused.startsWith("200\n") && refused.contains("Undo url:")
                && refused.contains("/frame/password.jsp") && refused.contains("Record action!"));
        assertTrue(WebAppServer.request("GET", "/frame/staff.jsp", null, cookie).startsWith("404\n"));
        // a query with SQL words is refused before any check
        assertEquals("200\nChar error</p>", WebAppServer.get("/index.jsp?q=" + URLEncoder.encode("1;drop table x", "UTF-8")));
    }

    @Test
    public void sqlOfTheTracedUserIsReportedWhileTheWebTraceIsOn() throws Exception {
        WebAppServer.start();
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName trace = new ObjectName(MBeanRegistryFactory.WEB_TRACE_MONITOR);
        LogLines log = new LogLines();
        Logger.getLogger(TraceFactory.class).addAppender(log);
        try {
            // The signature strings are given explicitly because invoke picks the operation by
            // name and parameter types. The last one is the primitive int.
            server.invoke(trace, "enableTrace", new Object[] {"traced", "", null, 5},
                    new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "int"});
            WebAppServer.request("GET", DESKTOP, null, WebAppServer.login("untraced"));
            // Requests of a user other than the traced one write no trace lines.
            assertEquals(0, log.lines.size());
            String cookie = WebAppServer.login("traced");
            WebAppServer.request("GET", DESKTOP, null, cookie);
            assertTrue(log.lines.toString(), log.lines.size() > 0);
            for (int i = 0; i < log.lines.size(); i++) {
                // Every line comes from the JDBC trace of the traced user.
                assertTrue((String) log.lines.get(i), ((String) log.lines.get(i)).startsWith("JDBC[P] user=traced, sql="));
            }
            server.invoke(trace, "disableTrace", null, null);
            log.lines.clear();
            WebAppServer.request("GET", DESKTOP, null, cookie);
            assertEquals(0, log.lines.size());
        } finally {
            // Disabling again in finally leaves the trace off even when an assertion fails midway,
            // and removing the appender stops the collecting.
            server.invoke(trace, "disableTrace", null, null);
            Logger.getLogger(TraceFactory.class).removeAppender(log);
        }
    }
}
