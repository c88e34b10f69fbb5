/*
 * Drives the web app's monitor end to end. sendRecords installs the test rule file, starts the
 * embedded server and sends one batch of traffic before any test runs: actions with and without a
 * client IP, pages with and without an operator, browser timings and a failing action. The demo
 * poster's output is captured by a LogLines appender, and wasPosted matches the exact line that
 * poster writes. The statistics test reads the same traffic back through the StatManager MBean,
 * while the trace test is independent and builds its own trace with a log4j and a socket target.
 */
package com.ai.appframe2.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.monitor.poster.MonitorPostFactoryDemoImpl;
import com.ai.appframe2.monitor.poster.rule.MonitorRuleInitial;
import com.ai.appframe2.monitor.stat.StatItem;
import com.ai.appframe2.monitor.trace.ITraceManager;
import com.ai.appframe2.monitor.trace.TraceManagerFactory;
import com.ai.appframe2.test.LogLines;
import com.ai.appframe2.test.WebAppServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

import javax.management.ObjectName;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.dom4j.DocumentHelper;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The monitor of the running web app: pages and actions through URLFilter, browser timings through WebJSServlet,
 * kept or dropped by the rules of monitor-rule-config.xml (slow, failed) and monitor-rule-test.xml (client IP,
 * statement, operator with page type), posted every 15 s to the demo poster (its log); the statistics; the traces.
 */
public class WebMonitorTest {
    /**
     * Collects every line the demo poster logs for the whole class; it is filled in the background
     * and read by wasPosted while the tests poll.
     */
    private static final LogLines posted = new LogLines();
    /**
     * Status of the failing action, kept from setup so the posting test can check it after its
     * polling.
     */
    private static int failedStatus;

    /** A page that fails, under the actions. */
    public static class FailingServlet extends HttpServlet {
        /**
         * Throws on every request, so the container answers 500 and the monitor counts the action
         * as failed, which both the 500 check and getFailNum == 1 rely on.
         */
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
            throw new ServletException("monitor test");
        }
    }

    @BeforeClass
    public static void sendRecords() throws Exception {
        // Attached before any request, so no posted line can be missed.
        Logger.getLogger(MonitorPostFactoryDemoImpl.class).addAppender(posted);
        MonitorRuleInitial rules = new MonitorRuleInitial();
        // The configuration element only names the test rule file; initial() must follow
        // setConfigData, and both must run before the traffic so the client IP, statement and
        // operator rules apply to it.
        rules.setConfigData(DocumentHelper.parseText(
                "<configdata><ruleconfig>monitor-rule-test.xml</ruleconfig></configdata>").getRootElement());
        rules.initial();
        // Mapped under /business/monitor like the other actions, so it is monitored as an ACTION.
        WebAppServer.start().addServlet(FailingServlet.class, "/business/monitor/fail");
        // The value returned by login is sent as the Cookie header of each later request, which is
        // how those requests carry an operator.
        String user = WebAppServer.login("monitor");
        // dropped first, so that they are filtered by the time the kept ones are posted
        action("/business/monitor/plain", user, null);
        // Opened without the login cookie, so the page has no operator and must not be kept.
        WebAppServer.open("GET", "/login.jsp", null, null).getResponseCode();
        // The body holds records separated by "@@" and fields by "#"; p1 lasts 1200 - 1000 = 200
        // ms and p2 6000 - 1000 = 5000 ms, so only p2 is slow enough to be kept.
        HttpURLConnection js = WebAppServer.open("POST", "/WebJSServlet", null, user);
        js.setDoOutput(true);
        js.setRequestProperty("Content-Type", "text/plain");
        js.getOutputStream().write(("log_pk=p1#control_address=/ie/fast?a=1#start_time=1000#end_time=1200@@"
                + "log_pk=p2#control_address=/ie/slow?a=1#start_time=1000#end_time=6000").getBytes("UTF-8"));
        assertEquals(200, js.getResponseCode());
        // The client IP travels in the monitor's own cookie, appended to the session cookie with
        // "; ".
        action("/business/monitor/cookie", user + "; " + URLFilter.APPFRAME_ClIENTIPCOOKIE + "=10.0.0.7", null);
        // The same client IP rule, this time fed through the x-forwarded-for header.
        action("/business/monitor/header", user, "10.0.0.8");
        action("/business/monitor/statement", user, null);
        // Sent with the operator cookie; it is expected to be posted as "/index.jsp", without its
        // query.
        WebAppServer.open("GET", "/index.jsp?x=1", null, user).getResponseCode();
        // getResponseCode waits for the answer, so setup only ends after every request has been
        // handled.
        failedStatus = action("/business/monitor/fail", user, null);
    }

    /**
     * Every action URL gets the same AILOGSTRING parameter; getResponseCode both sends the request
     * and returns its status.
     */
    private static int action(String path, String cookie, String forwardedFor) throws Exception {
        HttpURLConnection conn = WebAppServer.open("GET", path + "?AILOGSTRING=pk@1@ui", null, cookie);
        if (forwardedFor != null) {
            // Must be set before getResponseCode, because the request goes out at that call.
            conn.setRequestProperty("x-forwarded-for", forwardedFor);
        }
        return conn.getResponseCode();
    }

    /**
     * Rebuilds the poster's line: callId is 1 for IE and JSP and 2 otherwise, and the statement is
     * followed by seven spaces; ("/ie/slow?a=1", "IE") gives "callId:1;statement:/ie/slow?a=1
     * ;handleType:4;dataType:IE".
     */
    private static boolean wasPosted(String statement, String type) {
        return posted.lines.contains("callId:" + ("IE".equals(type) || "JSP".equals(type) ? 1 : 2) + ";statement:"
                + statement + "       ;handleType:4;dataType:" + type);
    }

    @Test
    public void recordsAreKeptByEachRuleKindAndPosted() throws Exception {
        // Pairs of statement and record type, read two at a time by the loop below.
        String[] kept = {"/business/monitor/cookie", "ACTION", // client IP from the cookie
            "/business/monitor/header", "ACTION", // ... from x-forwarded-for
            "/business/monitor/statement", "ACTION", "/index.jsp", "JSP", // operator 1 on a page
            "/ie/slow?a=1", "IE", // 5 s in the browser
            "/business/monitor/fail", "ACTION"};
        // One 40 s deadline is shared by all the records, which covers more than two 15 s posting
        // rounds.
        long end = System.currentTimeMillis() + 40000;
        for (int i = 0; i < kept.length; i += 2) {
            // Polls every 500 ms until the record appears or the deadline passes, then asserts so
            // a miss names the statement.
            while (!wasPosted(kept[i], kept[i + 1]) && System.currentTimeMillis() < end) {
                Thread.sleep(500);
            }
            assertTrue(kept[i], wasPosted(kept[i], kept[i + 1]));
        }
        assertEquals(500, failedStatus);
        // Checked only after every kept record has appeared; the dropped ones were sent earlier,
        // so if they had passed the rules they would have been posted by now.
        assertFalse(wasPosted("/business/monitor/plain", "ACTION"));
        assertFalse(wasPosted("/login.jsp", "JSP")); // no operator
        assertFalse(wasPosted("/ie/fast?a=1", "IE"));
    }

    /**
     * Calls getLastStatItems(statement, 5) on the platform MBean server; the signature must name
     * "int", the primitive type, for the operation to be found.
     */
    private static StatItem[] lastItems(String statement) throws Exception {
        return (StatItem[]) ManagementFactory.getPlatformMBeanServer().invoke(
                new ObjectName("Appframe:name=StatManager"), "getLastStatItems", new Object[] {statement, 5},
                new String[] {"java.lang.String", "int"});
    }

    @Test
    public void statisticsRollOverAndAnswerOverJmx() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // Waits up to 30 s for the first statistics of the failing action, after which the other
        // statements are expected to be there as well.
        while (lastItems("/business/monitor/fail").length == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        assertEquals(1, lastItems("/business/monitor/fail")[0].getTotal().getFailNum());
        StatItem[] items = lastItems("/business/monitor/cookie");
        // Exactly one item is expected, since that action was sent only once.
        assertEquals(1, items.length);
        assertEquals("ACTION", items[0].getType());
        assertEquals(1, items[0].getTotal().getSucessNum());
        // the browser timings are counted by their address without the query
        assertEquals("IE", lastItems("/ie/slow")[0].getType());
    }

    @Test
    public void traceLinesReachLog4jAndASocket() throws Exception {
        ITraceManager trace = TraceManagerFactory.createTraceManager("monitor", "TEST");
        LogLines log = new LogLines();
        // Capture goes through the logger named by the trace's id and is attached before the log4j
        // target is added.
        Logger.getLogger(trace.getId()).addAppender(log);
        TraceManagerFactory.addLog4jTrace(trace.getId());
        // Port 0 picks a free port; the backlog of 1 and the loopback address are enough for the
        // single connection from addSocketTrace.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        TraceManagerFactory.addSocketTrace(trace.getId(), "127.0.0.1", server.getLocalPort());
        // addSocketTrace has already connected, so accept returns the pending connection.
        Socket socket = server.accept();
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        assertTrue(trace.isTrace());
        trace.printTraceInfo("step 1");
        // The socket line is prefixed with the calling thread's name and ":", while the log4j line
        // carries the bare text.
        assertEquals(Thread.currentThread().getName() + ":step 1", in.readLine());
        assertEquals(Collections.singletonList("step 1"), log.lines);
        TraceManagerFactory.removeSocketTrace(trace.getId(), "127.0.0.1", server.getLocalPort());
        // Removing the socket target sends a final "offline" line before the connection ends.
        assertEquals("offline", in.readLine());
        server.close();
    }
}
