/*
 * Starts the test web app once, then checks three things. First, the stat module is loaded at
 * start with its configdata and service file applied. Second, loading demo.module by hand calls
 * DemoModuleInitial's setters and initial. Third, ModuleSession keeps values per module, picking
 * the module from the URI of the current request. Requests and sessions are dynamic proxies over
 * one shared map, so the test can see exactly what ModuleSession stored and removed.
 */
package com.ai.appframe2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.monitor.stat.StatManagerFactory;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.test.WebAppServer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The modules of module-config.xml loaded at the start of the web app (the statistics module stat.module), a
 * module's initial class with its properties and configdata (test module demo.module), and the session values
 * kept per module (ModuleSession).
 */
public class ModuleFactoryTest {
    @BeforeClass
    public static void start() throws Exception {
        // Started before any test, since the first test expects the stat module to be loaded
        // already.
        WebAppServer.start();
    }

    @Test
    public void statisticsModuleIsLoadedAtTheStart() throws Exception {
        // Asking for "stat" returns exactly one define, named "statistics".
        ModuleDefine[] stat = ModuleFactory.getModuleDefines("stat");
        assertEquals(1, stat.length);
        assertEquals("statistics", stat[0].getName());
        // its configdata, applied by StatModuleInitial
        assertEquals(300 * 1000, StatManagerFactory.getInstance().getRemoveStatManagerPeriod());
        // its service file, registered through the module
        assertEquals(Arrays.asList("com.ai.monitor.monitor.StatPersistent"),
                Arrays.asList(ServiceFactory.getSeviceIds("com.ai.monitor.monitor.")));
        // The id found by prefix also resolves to a service object.
        assertTrue(ServiceFactory.getService("com.ai.monitor.monitor.StatPersistent") != null);
    }

    @Test
    public void initialClassGetsItsPropertiesAndConfigData() throws Exception {
        // After loading, the static fields hold the module file's values: title, period 30, and a
        // configdata element whose item is "one".
        ModuleFactory.loadModule("demo.module");
        assertEquals("demo module", DemoModuleInitial.title);
        assertEquals(30, DemoModuleInitial.period);
        assertEquals("one", DemoModuleInitial.configData.elementText("item"));
        assertTrue(DemoModuleInitial.initialized);
        // Once loaded, the demo module is listed exactly once.
        assertEquals(1, ModuleFactory.getModuleDefines("demo").length);
    }

    /** A request to a URI of this web app, with one session for all requests of the test. */
    private static final Map SESSION = new HashMap();

    /**
     * The request proxy answers getRequestURI and an empty getContextPath, and returns the session
     * proxy for every other method. The session proxy maps setAttribute to put, getAttribute to
     * get, and any other method to remove with the first argument, so removeAttribute removes from
     * SESSION.
     */
    private static HttpServletRequest request(final String uri) {
        final HttpSession session = (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
                new Class[] {HttpSession.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("setAttribute")) {
                            return SESSION.put(args[0], args[1]);
                        } else if (method.getName().equals("getAttribute")) {
                            return SESSION.get(args[0]);
                        }
                        return SESSION.remove(args[0]);
                    }
                });
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getRequestURI")) {
                            return uri;
                        } else if (method.getName().equals("getContextPath")) {
                            return "";
                        }
                        return session;
                    }
                });
    }

    @Test
    public void sessionValueIsKeptForItsModule() throws Exception {
        // A value set under a /stat page is stored for the stat module.
        SessionManager.setRequest(request("/stat/page.jsp"));
        ModuleSession.setAttribute("k", "v");
        // This business URI belongs to the same module, so the value is found.
        SessionManager.setRequest(request("/business/com.ai.appframe2.monitor.stat/Action.do"));
        assertEquals("v", ModuleSession.getAttribute("k"));
        // A page of another module may not read it, and the call throws "Session data".
        SessionManager.setRequest(request("/other/page.jsp"));
        try {
            ModuleSession.getAttribute("k");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("Session data", ex.getMessage());
        }
        // the grid and tree servlets read the values of every module
        SessionManager.setRequest(request("/gridturnpage"));
        // Under /gridturnpage the removal reaches the stat module's value, which leaves SESSION
        // empty.
        ModuleSession.removeAttribute("k");
        // Clears the request so later code sees none.
        SessionManager.setRequest(null);
        assertTrue(SESSION.isEmpty());
    }
}
