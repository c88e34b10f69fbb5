/*
 * Exercises remote service calls two ways: through ServiceServletClient against the web app that
 * WebAppServer runs, and by handing serialized streams straight to ServiceRemoteImpl. The class
 * setup runs once before every test: it starts the server, points the first configured web context
 * at it, and makes sure the DEMO_ACCOUNT table exists. The tests rely on that order. Results and
 * exceptions come back through Java serialization. The test for an unreachable server attaches a
 * log4j appender to read the line the client logs when it fails.
 */
package com.ai.appframe2.service.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.service.ServiceConfigDefine;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.service.ServiceFactoryNewImpl;
import com.ai.appframe2.test.LogLines;
import com.ai.appframe2.test.WebAppServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Remote calls from ServiceServletClient to the ServiceServlet of the running web app, at the web context of
 * ai-service-config.xml (test service com.ai.appframe2.service.demo.AccountSV).
 */
public class ServiceServletClientTest {
    private static final String ACCOUNT = "com.ai.appframe2.service.demo.AccountSV";

    @BeforeClass
    public static void pointTheWebContextAtTheTestServer() throws Exception {
        WebAppServer.start();
        // the configured web context names this machine at the port of mvn jetty:run; the test server's port is free
        ServiceConfigDefine.WebContext web = ((ServiceFactoryNewImpl) ServiceFactory.getServiceFactoryInterface())
                .getServiceConfig().getWebContexts()[0];
        // Clearing first leaves the test server as the context's only address, so a call made
        // without an explicit URL can only go there.
        web.clear();
        web.add(WebAppServer.url(""), "true");
        // The table is created only when missing, so the AccountSV calls have a table to read. The
        // connection is closed in finally even when the statement fails.
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            conn.createStatement().execute(
                    "create table if not exists DEMO_ACCOUNT(NAME varchar(40), AMOUNT number(12))");
        } finally {
            conn.close();
        }
    }

    @Test
    public void remoteCallReturnsTheResult() throws Exception {
        Object result = ServiceServletClient.execute(ACCOUNT, "count", null, new String[] {"java.lang.String"},
                new Object[] {"remote.count"});
        // The table starts with no rows, so counting remote.count gives zero, and the value
        // arrives as a Long equal to 0.
        assertEquals(new Long(0), result);
    }

    @Test
    public void remoteExceptionComesBack() throws Exception {
        try {
            // The parameter class is named as the primitive long while its value travels boxed as
            // a Long. The negative amount makes the service fail.
            ServiceServletClient.execute(ACCOUNT, "save", null, new String[] {"java.lang.String", "long"},
                    new Object[] {"remote.fail", new Long(-1)});
            fail();
        } catch (RuntimeException ex) {
            // The client rethrows the remote failure as a RuntimeException whose cause carries the
            // service's message unchanged.
            assertEquals("negative amount: remote.fail", ex.getCause().getMessage());
        }
    }

    /** What ServiceRemoteImpl answers to a request holding the object. */
    private static Object answer(Object request) throws Exception {
        // Round trip without HTTP: the request is serialized into bytes and read back by
        // ServiceRemoteImpl as its input. The single object it writes to the reply buffer is then
        // deserialized and returned, so an exception comes back as a value rather than being
        // thrown.
        ByteArrayOutputStream call = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(call);
        out.writeObject(request);
        out.close();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        ServiceRemoteImpl.execute(new ObjectInputStream(new ByteArrayInputStream(call.toByteArray())),
                new ObjectOutputStream(reply));
        return new ObjectInputStream(new ByteArrayInputStream(reply.toByteArray())).readObject();
    }

    @Test
    public void onlyACallOfAConfiguredServiceIsRun() throws Exception {
        // The call names a JDK class and method that are not a configured service.
        RemoteCallDefine call = new RemoteCallDefine();
        call.setClassName("java.util.ArrayList");
        call.setMethodName("size");
        call.setParameterClassNames(new String[0]);
        call.setParameterObjects(new Object[0]);
        Object refused = answer(call);
        // String.valueOf(refused) becomes the failure message, so a wrong answer shows what
        // actually came back.
        assertTrue(String.valueOf(refused), refused instanceof SecurityException);
        // an object that is no call is not even read
        assertTrue(answer(new File("x")) instanceof InvalidClassException);
    }

    @Test
    public void unreachableServerIsLoggedAsARemoteCallError() throws Exception {
        // LogLines collects each logged message in its lines list. It is detached in finally so
        // later tests log as before.
        LogLines appender = new LogLines();
        List lines = appender.lines;
        Logger.getLogger(ServiceServletClient.class).addAppender(appender);
        try {
            // The explicit URL replaces the web context, and port 1 on loopback refuses the
            // connection. The expected line names the implementation class and the URL with
            // /ServiceServlet appended.
            ServiceServletClient.execute(ACCOUNT, "count", "http://127.0.0.1:1", new String[] {"java.lang.String"},
                    new Object[] {"x"});
            fail();
        } catch (RuntimeException ex) {
            assertTrue(lines.toString(), lines.contains("Remote call error: "
                    + "com.ai.appframe2.service.demo.impl.DemoAccountSVImpl, http://127.0.0.1:1/ServiceServlet"));
        } finally {
            Logger.getLogger(ServiceServletClient.class).removeAppender(appender);
        }
    }
}
