package com.ai.appframe2.test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application from src/main/webapp and its web.xml, started once in an embedded Jetty for all tests.
 */
public final class WebAppServer {
    private static Server server;
    private static WebAppContext context;

    private WebAppServer() {
    }

    /**
     * Synchronized together with the null check, so the server starts once per JVM. Every later
     * call answers the same context.
     */
    public static synchronized WebAppContext start() throws Exception {
        if (server == null) {
            server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            // Port 0 lets the system pick a free port. url() reads the real port back.
            connector.setPort(0);
            server.addConnector(connector);
            context = new WebAppContext("src/main/webapp", "/");
            // Classes are taken from the test classpath first, so the web app and the tests share
            // the same static state, such as the service configuration.
            context.setParentLoaderPriority(true);
            // A failing web app stops start() with an exception instead of leaving a server
            // without the application.
            context.setThrowUnavailableOnStartupException(true);
            // The Jasper initializer is registered for JSP support and run by the starter bean
            // added next.
            context.setAttribute("org.eclipse.jetty.containerInitializers",
                    Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
            context.addBean(new ServletContainerInitializersStarter(context), true);
            server.setHandler(context);
            server.start();
            // The tests never stop the server, so it is stopped when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    try {
                        server.stop();
                    } catch (Exception ex) {
                        // the JVM ends anyway
                    }
                }
            });
        }
        return context;
    }

    public static String url(String path) throws Exception {
        start();
        // getLocalPort() answers the port actually bound after starting with port 0.
        return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + path;
    }

    /** Sends a request (not following redirects); answers the connection, to read the status, headers and body. */
    public static HttpURLConnection open(String method, String path, String body, String cookie) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url(path)).openConnection();
        // Redirects are not followed, so login() can see the 302 itself.
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod(method);
        if (cookie != null) {
            conn.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            conn.setDoOutput(true);
            // an XML body is posted as XML, the rest as form fields
            conn.setRequestProperty("Content-Type", body.startsWith("<") ? "text/xml; charset=UTF-8"
                    : "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        return conn;
    }

    /**
     * Logs in through /login.jsp with the user code, in domain 1 (the demo UserManager takes any password and
     * gives user ID 1); answers the session cookie to pass to request.
     */
    public static String login(String code) throws Exception {
        return login(code, 1);
    }

    public static String login(String code, long domainId) throws Exception {
        HttpURLConnection conn = open("POST", "/login.jsp", "UserName=" + code + "&PassWord=pw&DomainId=" + domainId,
                null);
        // A successful login answers a redirect (302). Any other status means the login was
        // refused.
        if (conn.getResponseCode() != 302) {
            throw new IllegalStateException("login refused: " + conn.getResponseCode());
        }
        String cookie = conn.getHeaderField("Set-Cookie");
        // Only the "name=value" part before the first ';' is kept, which is what a Cookie request
        // header takes.
        return cookie.substring(0, cookie.indexOf(';'));
    }

    /** Sends a request; answers the status code, a newline and the body. */
    public static String request(String method, String path, String body, String cookie) throws Exception {
        HttpURLConnection conn = open(method, path, body, cookie);
        int code = conn.getResponseCode();
        // For an error status the body is in the error stream, and that stream can be null.
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
            in.close();
        }
        // For example, "200\n" followed by the body, decoded as UTF-8.
        return code + "\n" + bytes.toString("UTF-8");
    }

    public static String get(String path) throws Exception {
        return request("GET", path, null, null);
    }
}
