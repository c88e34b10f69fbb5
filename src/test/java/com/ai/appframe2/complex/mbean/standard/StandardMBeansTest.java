/*
 * Exercises the monitoring MBeans registered by MBeanRegistryFactory through the platform MBean
 * server. These are the SQL monitor, the service method monitor with its service call log, the JVM
 * monitor, log4j category control, the session monitor and service control. register runs once for
 * the class, registering the MBeans and creating the DEMO_ACCOUNT table. invoke builds the JMX
 * signature from the argument, and runSql and countOf produce and read counts. Counts are compared
 * before and after an action, so counts left by other tests don't matter.
 */
package com.ai.appframe2.complex.mbean.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.complex.mbean.MBeanRegistryFactory;
import com.ai.appframe2.complex.mbean.standard.session.AppframeSessionMonitor;
import com.ai.appframe2.complex.mbean.standard.sql.SQLSummary;
import com.ai.appframe2.complex.mbean.standard.sv.SVMethodSummary;
import com.ai.appframe2.complex.mbean.standard.sv.log.AppframeSrvLogImpl;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.service.demo.interfaces.IDemoAccountSV;
import com.ai.appframe2.test.LogLines;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The monitoring MBeans of MBeanRegistryFactory answering through the platform MBean server, and the service
 * call log.
 */
public class StandardMBeansTest {
    private static final String[] STRING = new String[] {String.class.getName()};

    private static MBeanServer server = ManagementFactory.getPlatformMBeanServer();

    @BeforeClass
    public static void register() throws Exception {
        MBeanRegistryFactory.registry();
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            conn.createStatement().execute(
                    "create table if not exists DEMO_ACCOUNT(NAME varchar(40), AMOUNT number(12))");
        } finally {
            conn.close();
        }
    }

    /**
     * A null argument means a no-argument operation, passed as null params and signature; a String
     * argument uses STRING, and anything else uses its own class name, so a Boolean would be
     * signed java.lang.Boolean, not boolean.
     */
    private static Object invoke(String name, String operation, Object arg) throws Exception {
        return server.invoke(new ObjectName(name), operation, arg == null ? null : new Object[] {arg},
                arg == null ? null : (arg instanceof String ? STRING : new String[] {arg.getClass().getName()}));
    }

    private static void runSql(String sql) throws Exception {
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            // The result set is closed at once; only running the query matters to the SQL monitor.
            conn.createStatement().executeQuery(sql).close();
        } finally {
            conn.close();
        }
    }

    @Test
    public void sqlMonitorCountsWhileEnabled() throws Exception {
        String sql = "select 'sqlmonitor' from dual";
        // The same SQL runs once while counting is on and once after it is off, so a count of
        // exactly 1 shows the second run was not counted.
        invoke(MBeanRegistryFactory.SQL_MONITOR, "enableCount", null);
        runSql(sql);
        invoke(MBeanRegistryFactory.SQL_MONITOR, "disableCount", null);
        runSql(sql);
        SQLSummary[] selects = (SQLSummary[]) invoke(MBeanRegistryFactory.SQL_MONITOR, "fetchSQLSummary", "SELECT");
        SQLSummary counted = null;
        // Looks for the summary whose SQL text is exactly the query run above.
        for (int i = 0; i < selects.length; i++) {
            if (selects[i].getSql().equals(sql)) {
                counted = selects[i];
            }
        }
        assertEquals(1, counted.getCount());
        // The test expects an empty array for the kind update, given in lower case.
        assertEquals(0, ((SQLSummary[]) invoke(MBeanRegistryFactory.SQL_MONITOR, "fetchSQLSummary", "update")).length);
    }

    /**
     * Returns the success or failure count of the save method of the named service, or 0 when save
     * has no summary yet, so the first run still has a baseline.
     */
    private static long countOf(String clsName, boolean fails) throws Exception {
        SVMethodSummary[] summaries = (SVMethodSummary[]) invoke(MBeanRegistryFactory.SV_METHOD_MONITOR,
                "fetchSVMethodSummary", clsName);
        for (int i = 0; i < summaries.length; i++) {
            if (summaries[i].getMethodName().equals("save")) {
                return fails ? summaries[i].getFailCount() : summaries[i].getSuccessCount();
            }
        }
        return 0;
    }

    @Test
    public void serviceMethodMonitorCountsAndLogsEachCall() throws Exception {
        LogLines appender = new LogLines();
        List lines = appender.lines;
        // the log is on for the servers named in SRVLOG_IMPL_CLASS_CONFIG; this JVM has no server name
        Field enable = AppframeSrvLogImpl.class.getDeclaredField("IS_SRV_LOG_ENABLE");
        enable.setAccessible(true);
        // The flag is forced on through reflection for this test and switched back off in finally.
        enable.setBoolean(null, true);
        Logger.getLogger(AppframeSrvLogImpl.class).addAppender(appender);
        try {
            // Baselines are read before the calls, so the assertions check a difference of exactly
            // one.
            long ok = countOf("IDemoAccountSV", false);
            long failed = countOf("IDemoAccountSV", true);
            IDemoAccountSV sv = (IDemoAccountSV) ServiceFactory.getService("com.ai.appframe2.service.demo.AccountSV");
            // The test expects an amount of 1 to succeed and -1 to throw, giving one success and
            // one failure for save.
            sv.save("svmonitor", 1);
            try {
                sv.save("svmonitor", -1);
            } catch (Exception ex) {
                // counted as a failure
            }
            assertEquals(ok + 1, countOf("IDemoAccountSV", false));
            assertEquals(failed + 1, countOf("IDemoAccountSV", true));
            // Both calls have returned, so no service call is in progress and the current-point
            // list is empty.
            assertEquals(0, ((Object[]) invoke(MBeanRegistryFactory.SV_METHOD_MONITOR, "fetchSVCurrentPoint", null))
                    .length);
            // logid|time|class|method|success|user code|time
            String iface = IDemoAccountSV.class.getName();
            // The lines follow the field order in the comment above: log id 0, a 14-digit time,
            // the interface name, save, 1 for success or 0 for failure, an empty user code, and
            // the elapsed time.
            assertTrue(lines.toString(), ((String) lines.get(0)).matches("0\\|\\d{14}\\|" + iface + "\\|save\\|1\\|\\|\\d+"));
            assertTrue(lines.toString(), ((String) lines.get(1)).matches("0\\|\\d{14}\\|" + iface + "\\|save\\|0\\|\\|\\d+"));
        } finally {
            Logger.getLogger(AppframeSrvLogImpl.class).removeAppender(appender);
            enable.setBoolean(null, false);
        }
    }

    @Test
    public void jvmMonitorAnswersThreadsAndMemory() throws Exception {
        ObjectName jvm = new ObjectName(MBeanRegistryFactory.JVM5_MONITOR);
        Map threads = (Map) server.getAttribute(jvm, "ThreadInfo");
        Thread current = Thread.currentThread();
        // Thread entries are keyed by name and id joined with #, with the thread state as the
        // value; the current thread is running this call, so its state is RUNNABLE.
        assertEquals("RUNNABLE", threads.get(current.getName() + "#" + current.getId()));
        assertTrue(((String) server.getAttribute(jvm, "MemoryInfo")).startsWith("heap: used="));
        assertTrue(((String) server.getAttribute(jvm, "AllThreadInfo")).contains(current.getName()));
    }

    @Test
    public void log4jLevelsChangeAndReset() throws Exception {
        // activateDebug takes a category name, and CurrentLogger then lists that category as
        // name=LEVEL.
        invoke(MBeanRegistryFactory.LOG4J_CATEGORY, "activateDebug", "appframe.test.category");
        assertTrue(Logger.getLogger("appframe.test.category").isDebugEnabled());
        Object[] current = (Object[]) server.getAttribute(new ObjectName(MBeanRegistryFactory.LOG4J_CATEGORY),
                "CurrentLogger");
        assertTrue(Arrays.asList(current).contains("appframe.test.category=DEBUG"));
        // reset clears the category's own level, so getLevel returns null, and leaves root=INFO
        // first in the list.
        invoke(MBeanRegistryFactory.LOG4J_CATEGORY, "reset", null);
        assertNull(Logger.getLogger("appframe.test.category").getLevel());
        assertEquals("root=INFO", ((Object[]) server.getAttribute(
                new ObjectName(MBeanRegistryFactory.LOG4J_CATEGORY), "CurrentLogger"))[0]);
    }

    @Test
    public void sessionMonitorListsAndLogsOutUsers() throws Exception {
        // only this test's user: the web tests' logins are kept in the same map
        SessionManager.getCacheManager().getMap(AppframeSessionMonitor.LOGED_USERS).clear();
        // The fake user is a dynamic proxy backed by this map: set writes into it, getSerialID and
        // getCode read from it, and every other method returns 0 for long results and null
        // otherwise.
        final Map attrs = new HashMap();
        attrs.put("SERIAL_ID", "s1");
        attrs.put("CODE", "tom");
        UserInfoInterface user = (UserInfoInterface) Proxy.newProxyInstance(UserInfoInterface.class.getClassLoader(),
                new Class[] {UserInfoInterface.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.equals("set")) {
                            return attrs.put(args[0], args[1]);
                        } else if (name.equals("getSerialID")) {
                            return attrs.get("SERIAL_ID");
                        } else if (name.equals("getCode")) {
                            return attrs.get("CODE");
                        }
                        // A long return must be a Long, because a proxy method with a primitive
                        // return type can't return null.
                        return method.getReturnType() == long.class ? (Object) new Long(0) : null;
                    }
                });
        // Stored under its serial id, the same key that logoutBySerialId receives below.
        SessionManager.getCacheManager().put(AppframeSessionMonitor.LOGED_USERS, "s1", user);
        ObjectName sessions = new ObjectName(MBeanRegistryFactory.SESSION_MONITOR);
        HashMap[] users = (HashMap[]) server.invoke(sessions, "fetchLogedUsers", null, null);
        assertEquals(1, users.length);
        assertEquals("tom", users[0].get("CODE"));
        // The summary starts with the user count, then one line per user giving serial id and code
        // separated by commas.
        assertTrue(((String) server.invoke(sessions, "printLogedUsersSummary", null, null))
                .startsWith("loged users: 1\ns1,tom,"));
        // The operation takes a String array, so the signature names the String[] class; logout is
        // expected to set IS_LOGOUTED through set and to remove the user from the list.
        server.invoke(sessions, "logoutBySerialId", new Object[] {new String[] {"s1"}},
                new String[] {String[].class.getName()});
        assertEquals(Boolean.TRUE, attrs.get("IS_LOGOUTED"));
        assertEquals(0, ((HashMap[]) server.invoke(sessions, "fetchLogedUsers", null, null)).length);
    }

    @Test
    public void serviceControlRefreshes() throws Exception {
        // refreshControlData returns nothing, so invoke answers null; the check is that the call
        // runs without throwing.
        assertNull(invoke(MBeanRegistryFactory.SERVICE_CONTROL, "refreshControlData", null));
    }
}
