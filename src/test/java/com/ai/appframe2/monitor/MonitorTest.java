/*
 * Drives service calls and SQL through the monitoring code and reads the counts back from
 * StatManagerFactory. setUp registers the METHOD and SQL stat types and creates DEMO_ACCOUNT.
 * counted runs a manager's stat step before reading its total item. The tests cover a service call
 * and its SQL counted with their parent link, monitoring switched off per thread, failures
 * counted, an unregistered type ignored, and the StatManager MBean operations.
 */
package com.ai.appframe2.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.monitor.poster.MonitorDataDealCenter;
import com.ai.appframe2.monitor.stat.IStatManager;
import com.ai.appframe2.monitor.stat.IStatManagerFactory;
import com.ai.appframe2.monitor.stat.StatItem;
import com.ai.appframe2.monitor.stat.StatManagerFactory;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.service.demo.interfaces.IDemoAccountSV;

import java.lang.management.ManagementFactory;
import java.sql.Connection;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Service calls and SQL statements reported to MonitorDataDealCenter and counted by StatManagerFactory
 * (test service com.ai.appframe2.service.demo.AccountSV over the data source "base").
 */
public class MonitorTest {
    /**
     * The factory singleton, shared by every test, so counts under the same statement add up
     * across tests.
     */
    private static IStatManagerFactory stat = StatManagerFactory.getInstance();

    @BeforeClass
    public static void setUp() throws Exception {
        // what StatModuleInitial does with <type>METHOD</type><type>SQL</type>
        stat.addStatType("METHOD");
        // PROCESS stays unregistered, which the failure test relies on.
        stat.addStatType("SQL");
        // The table must exist because count runs a select on it.
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            conn.createStatement().execute(
                    "create table if not exists DEMO_ACCOUNT(NAME varchar(40), AMOUNT number(12))");
        } finally {
            conn.close();
        }
    }

    /** The counts of a statement so far. */
    private static StatItem counted(String statement) {
        // A null manager means nothing was ever counted under that statement.
        IStatManager manager = stat.getStatManager(statement);
        assertNotNull(statement, manager);
        // Runs the manager's stat step first, then reads the total item.
        manager.statRun();
        return manager.getTotalStatItem();
    }

    @Test
    public void serviceCallAndItsSqlAreCounted() throws Exception {
        IDemoAccountSV sv = (IDemoAccountSV) ServiceFactory.getService("com.ai.appframe2.service.demo.AccountSV");
        // Two calls, so two successes are expected under the method and under its SQL.
        sv.count("monitor");
        sv.count("monitor");
        // The method statement is the runtime class name of the service object plus ".count", not
        // the interface name.
        String method = sv.getClass().getName() + ".count";
        StatItem m = counted(method);
        assertEquals("METHOD", m.getType());
        assertEquals(2, m.getTotal().getSucessNum());
        StatItem sql = counted("select count(*) from DEMO_ACCOUNT where NAME = ?");
        assertEquals("SQL", sql.getType());
        assertEquals(2, sql.getTotal().getSucessNum());
        // the statement ran inside the service call: it is counted under that call
        StatItem[] items = stat.getStatManager("select count(*) from DEMO_ACCOUNT where NAME = ?").getStatItems();
        // The newest item's first call has the service method as its parent.
        assertEquals(method, items[items.length - 1].getCalls()[0].getParent());
        assertNull(CallManager.peekCall());
    }

    @Test
    public void monitoringIsSwitchedOffOnlyInTheThreadThatAsks() throws Exception {
        // Switches monitoring off in another thread only; this thread must keep counting.
        Thread poster = new Thread(new Runnable() {
            public void run() {
                MonitorUtil.setMonitoring(false); // as MonitorrDataPostCenter's timer thread does
                TransactionMonitor.monitorSQL("select 'off' from dual", 0, 1);
            }
        });
        poster.start();
        poster.join();
        // The main thread still monitors, so this statement is counted once.
        TransactionMonitor.monitorSQL("select 'on' from dual", 0, 1);
        // The statement sent from the switched-off thread was never counted, so there is no
        // manager for it.
        assertNull(stat.getStatManager("select 'off' from dual"));
        assertEquals(1, counted("select 'on' from dual").getTotal().getSucessNum());
    }

    @Test
    public void failuresAreCountedAndUnregisteredTypesAreNot() throws Exception {
        CallInfo call = new CallInfo("MonitorTest.fail", null);
        // Passing an exception to handleAfter counts one failure.
        MethodMonitor.handleAfter(null, call, null, "void", null, null, new Exception("x"), 0, 5);
        assertEquals(1, counted("MonitorTest.fail").getTotal().getFailNum());
        // PROCESS is not among the registered types
        MonitorDataDealCenter.processHandleAfter(null, new CallInfo("MonitorTest.process", null), null, null, null, 0, 5);
        // PROCESS is not registered, so no manager is created.
        assertNull(stat.getStatManager("MonitorTest.process"));
    }

    @Test
    public void statManagerAnswersOverJmx() throws Exception {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName("Appframe:name=StatManager");
        // The isPersistent attribute reads false.
        assertEquals(Boolean.FALSE, server.getAttribute(name, "isPersistent"));
        // The statement is monitored once first, so setPeriod below finds a manager and answers
        // true.
        TransactionMonitor.monitorSQL("select 'jmx' from dual", 0, 1);
        // declared as (String, int) while the method takes a long
        assertEquals(Boolean.TRUE, server.invoke(name, "setPeriod", new Object[] {"select 'jmx' from dual", 60000},
                new String[] {"java.lang.String", "int"}));
        // For a statement that was never counted, stopStat answers false.
        assertEquals(Boolean.FALSE, server.invoke(name, "stopStat", new Object[] {"no such statement"},
                new String[] {"java.lang.String"}));
        // a capacity of 1 keeps at most 2 items, and leaves the period as it is
        server.invoke(name, "setCapacity", new Object[] {"select 'jmx' from dual", 1},
                new String[] {"java.lang.String", "int"});
        // Three monitored calls, each followed by a stat run; with capacity 1 the item list stays
        // at two items or fewer.
        for (int i = 0; i < 3; i++) {
            TransactionMonitor.monitorSQL("select 'jmx' from dual", 0, 1);
            stat.getStatManager("select 'jmx' from dual").statRun();
        }
        assertTrue(stat.getStatManager("select 'jmx' from dual").getStatItems().length <= 2);
    }
}
