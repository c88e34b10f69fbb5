/*
 * Checks what ServiceFactory.getService returns, by service id and by interface: a generated proxy
 * that reports each call to DemoListener and runs the call in a transaction. That transaction
 * commits when the method returns and rolls back when it throws. The tests share the DEMO_ACCOUNT
 * table made once in createTable. They use different names ("a" to "e"), so row counts from one
 * test do not disturb another. The saveAndLog test checks that a row written by AccountLogSV
 * survives when the outer call is rolled back.
 */
package com.ai.appframe2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.monitor.poster.MonitorFilterFactory;
import com.ai.appframe2.monitor.poster.MonitorPostFactory;
import com.ai.appframe2.service.demo.DemoListener;
import com.ai.appframe2.service.demo.interfaces.IDemoAccountSV;
import com.ai.appframe2.service.proxy.AOPProxy;

import java.sql.Connection;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Services from ServiceFactory through their generated proxies: listeners and transactions
 * (test services in src/test/resources/demo-account.service).
 */
public class ServiceFactoryTest {
    /**
     * Service id of the account service; the generated proxy's class name begins with it.
     */
    private static final String ACCOUNT = "com.ai.appframe2.service.demo.AccountSV";

    @BeforeClass
    public static void createTable() throws Exception {
        // The table is made with "if not exists" because ServiceServletClientTest makes the same
        // table in the same database; the connection is closed in finally even if the statement
        // fails.
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            conn.createStatement().execute(
                    "create table if not exists DEMO_ACCOUNT(NAME varchar(40), AMOUNT number(12))");
        } finally {
            conn.close();
        }
    }

    @Test
    public void byIdJoinCommitsOnReturnAndRollsBackOnException() throws Exception {
        IDemoAccountSV sv = (IDemoAccountSV) ServiceFactory.getService(ACCOUNT);
        assertTrue(sv.getClass().getName().startsWith(ACCOUNT));
        // EVENTS is static and shared by all tests, so it is cleared here and then holds only the
        // events of the calls below.
        DemoListener.EVENTS.clear();
        sv.save("a", 1);
        // A call that returns normally is reported in this order: before, ok, after.
        assertEquals(Arrays.asList("before:save", "ok:save", "after:save"), DemoListener.EVENTS);
        try {
            sv.save("b", -1);
            fail();
        } catch (Exception ex) {
            assertEquals("negative amount: b", ex.getMessage());
        }
        // The failing save is also reported to the listener, as an exception event.
        assertTrue(DemoListener.EVENTS.contains("exception:save"));
        assertEquals(1, sv.count("a"));
        // save inserts the row before it throws, so a count of 0 for "b" shows that the insert was
        // rolled back, not skipped.
        assertEquals(0, sv.count("b"));
        // After the proxy returns or throws, no transaction is left open on this thread's session.
        assertTrue(!ServiceManager.getSession().isStartTransaction());
    }

    @Test
    public void independentTransactionOutlivesTheRollbackOfTheCaller() throws Exception {
        IDemoAccountSV sv = (IDemoAccountSV) ServiceFactory.getService(ACCOUNT);
        try {
            sv.saveAndLog("c", -1);
            fail();
        } catch (Exception ex) {
            // the caller's transaction is rolled back
        }
        // "c" and "c.joined" were written in the caller's transaction and are both gone; "c.log"
        // was written by AccountLogSV and is still there.
        assertEquals(0, sv.count("c"));
        assertEquals(0, sv.count("c.joined"));
        assertEquals(1, sv.count("c.log"));
    }

    @Test
    public void byInterfaceByNamingConvention() throws Exception {
        IDemoAccountSV sv = (IDemoAccountSV) ServiceFactory.getService(IDemoAccountSV.class);
        // A second lookup by interface returns the same instance, so the proxy is cached.
        assertSame(sv, ServiceFactory.getService(IDemoAccountSV.class));
        // The implementation is found from the interface name: IDemoAccountSV in demo.interfaces
        // becomes DemoAccountSVImpl in demo.impl.
        assertEquals("com.ai.appframe2.service.demo.impl.DemoAccountSVImpl",
                ((AOPProxy) sv).getTargetObject().getClass().getName());
        // A service found by interface gets the join transaction type.
        assertEquals(ServiceConfigDefine.S_TRANSACTION_TYPE_JOIN, ((AOPProxy) sv).getTransactionType());
        sv.save("d", 1);
        try {
            sv.save("e", -1);
            fail();
        } catch (Exception ex) {
            // rolled back
        }
        assertEquals(1, sv.count("d"));
        assertEquals(0, sv.count("e"));
    }

    @Test
    public void monitorServicesAreDefined() {
        Object filter = ServiceFactory.getService(MonitorFilterFactory.MONITORFILTER_SERVICEID);
        assertTrue(filter instanceof MonitorFilterFactory);
        assertTrue(filter.getClass().getName().startsWith("com.ai.appframe.monitor."));
        // The monitor filter service is looked up twice and the same instance comes back both
        // times.
        assertSame(filter, ServiceFactory.getService(MonitorFilterFactory.MONITORFILTER_SERVICEID));
        assertTrue(ServiceFactory.getService(MonitorPostFactory.MONITOR_SERVICEID) instanceof MonitorPostFactory);
    }

    @Test
    public void unknownServiceIdIsAnError() {
        try {
            ServiceFactory.getService("com.ai.appframe2.service.demo.NoSuchSV");
            fail();
        } catch (RuntimeException ex) {
            // The error message names the unknown service id.
            assertTrue(ex.getMessage().indexOf("com.ai.appframe2.service.demo.NoSuchSV") >= 0);
        }
    }
}
