/*
 * Each test logs in under its own user code and sends the returned cookie with its requests.
 * Answers are read as status, newline, body. The log tests attach a LogLines appender to a log4j
 * logger and remove it in finally. The web-log test also swaps WebLogFactory's static instance by
 * reflection and restores it afterwards.
 */
package com.ai.appframe2.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.test.LogLines;
import com.ai.appframe2.test.WebAppServer;
import com.ai.appframe2.web.log.AppframeClientLogImpl;
import com.ai.appframe2.web.log.AppframeWebLogImpl;
import com.ai.appframe2.web.log.WebLogFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * The web actions and filters of the web core on the running web app: the pinyin code, WebEvent, the module
 * properties, the expire headers and the web log.
 */
public class WebCoreTest {
    /**
     * Prefix for calls to the test action ProbeAction; each call appends the method name and its
     * parameters.
     */
    private static final String PROBE = "/business/com.ai.appframe2.web.action.ProbeAction?action=";

    @Test
    public void gb2312CodeOfTheSyllableOfACharacter() throws Exception {
        String cookie = WebAppServer.login("gbk");
        String action = "/business/com.ai.appframe2.util.GetGBKCodeAction?action=getGBKCodeInGB2312&hz=";
        // 众 is read zhong, whose first character 中 has the code 54992; 座 (zuo) is the last level-1 character
        assertEquals("200\n54992", WebAppServer.request("GET", action + URLEncoder.encode("众", "UTF-8"), null, cookie));
        assertEquals("200\n55282", WebAppServer.request("GET", action + URLEncoder.encode("座", "UTF-8"), null, cookie));
        // A character that is not Chinese yields an empty body.
        assertEquals("200\n", WebAppServer.request("GET", action + "x", null, cookie));
    }

    @Test
    public void webEventAndModuleProperties() throws Exception {
        String cookie = WebAppServer.login("event");
        // The repeated parameter a comes back with both of its values, and action is listed among
        // the parameters. viewname and eventid are printed only in the first two fields, not among
        // the parameters.
        assertEquals("200\nstaff|7|a=[x y, z];action=[webEvent];", WebAppServer.request("GET", PROBE
                + "webEvent&viewname=staff&eventid=7&a=x%20y&a=z", null, cookie));
        // Reads the title key from the properties of the demo module.
        assertEquals("200\ndemo module", WebAppServer.request("GET", PROBE + "moduleProperty&module=demo&key=title",
                null, cookie));
    }

    @Test
    public void actionErrorsAreAnsweredAsErrors() throws Exception {
        String cookie = WebAppServer.login("errors");
        String error = "200\n<?xml version=\"1.0\" encoding=\"UTF-8\"?><CustomProperty><Property Name=\"FLAG\" "
                + "Value=\"ERROR_USER\"/><Property Name=\"MESSAGE\" Value=\"";
        // Errors come back as status 200 with a CustomProperty document whose FLAG is ERROR_USER.
        // A class that is not an action gives "No action class".
        assertEquals(error + "No action class: java.lang.String\"/></CustomProperty>",
                WebAppServer.request("GET", "/business/java.lang.String?action=length", null, cookie));
        // An action class without the requested method gives "No action method" with the class and
        // method name.
        assertEquals(error + "No action method: com.ai.appframe2.web.action.ProbeAction.none\"/></CustomProperty>",
                WebAppServer.request("GET", PROBE + "none", null, cookie));
        // the action's own exception: no such module properties
        assertTrue(WebAppServer.request("GET", PROBE + "moduleProperty&module=none&key=a", null, cookie)
                .startsWith(error));
    }

    @Test
    public void expireHeadersOfBothFilters() throws Exception {
        // Taken before the request, so the five-second tolerance below covers the request time.
        long now = System.currentTimeMillis();
        HttpURLConnection css = WebAppServer.open("GET", "/css/appframe.css", null, null);
        assertEquals("Private", css.getHeaderField("Cache-Control"));
        // CSS files expire one hour, 3600000 ms, after the request.
        assertTrue(Math.abs(css.getHeaderFieldDate("Expires", 0) - now - 3600000L) < 5000);
        HttpURLConnection gif = WebAppServer.open("GET", "/images/logo.gif", null, null);
        assertEquals("Private", gif.getHeaderField("Cache-Control"));
        long modified = new File("src/main/webapp/images/logo.gif").lastModified();
        // Images expire 86400 seconds after the file's last modification. The comparison is in
        // whole seconds because the HTTP date has no milliseconds.
        assertEquals(modified / 1000 + 86400, gif.getHeaderFieldDate("Expires", 0) / 1000);
        // Files of other types under the same folders get no Expires header.
        assertNull(WebAppServer.open("GET", "/css/none.txt", null, null).getHeaderField("Expires"));
        assertNull(WebAppServer.open("GET", "/images/none.txt", null, null).getHeaderField("Expires"));
    }

    @Test
    public void oneWebLogLinePerRequest() throws Exception {
        // the web log is on for the servers named in WEBLOG_IMPL_CLASS_CONFIG; this JVM has no server name
        WebLogFactory.isEnable();
        Field instance = WebLogFactory.class.getDeclaredField("WEB_LOG_INSTANCE");
        instance.setAccessible(true);
        Object old = instance.get(null);
        // The injected instance writes through its class logger, which the appender below
        // captures.
        instance.set(null, new AppframeWebLogImpl());
        LogLines appender = new LogLines();
        Logger.getLogger(AppframeWebLogImpl.class).addAppender(appender);
        try {
            String cookie = WebAppServer.login("weblog");
            WebAppServer.request("GET", "/index.jsp?a=1", null, cookie);
            WebAppServer.request("GET", PROBE + "moduleProperty&module=demo&key=period", null, cookie);
            // logId|start|user code|session id|client IP|milliseconds|method|URL
            assertEquals(3, appender.lines.size());
            // Matches a log id of the form x^digits^digits, a 14-digit start time, the user code,
            // a session id of word characters, the loopback IP and the duration in milliseconds.
            String line = "\\S+\\^\\d+\\^\\d+\\|\\d{14}\\|weblog\\|\\w+\\|127\\.0\\.0\\.1\\|\\d+\\|";
            assertTrue(((String) appender.lines.get(0)).matches(line + "POST\\|/login\\.jsp"));
            assertTrue(((String) appender.lines.get(1)).matches(line + "GET\\|/index\\.jsp\\?a=1"));
            // The third line is checked only for its method and full URL, query included.
            assertTrue(((String) appender.lines.get(2)).endsWith("|GET|" + PROBE + "moduleProperty&module=demo&key=period"));
        } finally {
            Logger.getLogger(AppframeWebLogImpl.class).removeAppender(appender);
            // The old instance is put back so later tests log as before.
            instance.set(null, old);
        }
    }

    @Test
    public void oneClientLogLinePerBrowserRecord() throws Exception {
        LogLines appender = new LogLines();
        Logger.getLogger(AppframeClientLogImpl.class).addAppender(appender);
        try {
            // Records are separated by @@, fields by #, and each field is name=value.
            String records = "log_pk=7#control_address=/a.jsp#start_time=1700000000000#end_time=1700000000250"
                    + "@@log_pk=8#control_address=/b.jsp#start_time=1700000001000#end_time=1700000001000";
            WebAppServer.request("POST", "/WebJSServlet", records, WebAppServer.login("client"));
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String st = format.format(new Date(1700000000000L));
            String st2 = format.format(new Date(1700000001000L));
            // DF is end minus start: 250 and 0 ms. ST and FT are formatted in the JVM's time zone,
            // which is why they are computed here rather than written out.
            assertEquals("[CP(7),CODE(client),ORGID(1),IP(127.0.0.1),MD(IE),URL(/a.jsp),ST(" + st + "),FT(" + st
                    + "),DF(250), CP(8),CODE(client),ORGID(1),IP(127.0.0.1),MD(IE),URL(/b.jsp),ST(" + st2 + "),FT("
                    + st2 + "),DF(0)]", appender.lines.toString());
        } finally {
            Logger.getLogger(AppframeClientLogImpl.class).removeAppender(appender);
        }
    }
}
