/*
 * Checks how FlyingClientServiceInvokeImpl hands out remote IDemoAccountSV objects, chosen by the
 * center set through CenterFactory. Each test picks a center with serviceOf, and the @After hook
 * empties it again so no center leaks into the next test. Several tests drive the client through
 * the platform MBean server at the name CLIENT_CONTROL, calling reconnect, connect and listGroups.
 * Tests that change the connection or the static BIG_DISTRICT_MODE restore it in a finally block,
 * because the env cache read through getEnvCache is static and seen by every test.
 */
package com.ai.appframe2.complex.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.complex.center.CenterFactory;
import com.ai.appframe2.service.demo.interfaces.IDemoAccountSV;

import java.lang.management.ManagementFactory;
import java.sql.Connection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Services of the flying client, over the envs of appframe-defaults.xml (centers 1 and 2, big districts east and
 * west, cross center 0) and the stand-in flying server of this JVM; the envs controlled through ClientControl.
 */
public class FlyingClientServiceInvokeImplTest {
    private FlyingClientServiceInvokeImpl invoke = new FlyingClientServiceInvokeImpl();

    /**
     * The platform MBean server, where the client control is looked up by the name CLIENT_CONTROL.
     */
    private MBeanServer server = ManagementFactory.getPlatformMBeanServer();

    @BeforeClass
    public static void createTable() throws Exception {
        // Creates DEMO_ACCOUNT once for the class; "if not exists" keeps the setup from failing
        // when the table is already there, and the connection is closed in finally even if the
        // statement throws.
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            conn.createStatement().execute(
                    "create table if not exists DEMO_ACCOUNT(NAME varchar(40), AMOUNT number(12))");
        } finally {
            conn.close();
        }
    }

    @After
    public void noCenter() {
        // Clears the center after every test, so the next test starts with the no-center choice
        // unless it sets one.
        CenterFactory.setCenterInfoEmpty();
    }

    /**
     * Sets the center as type CENTER with the given value, then asks for the service; the center
     * stays set until something clears it.
     */
    private Object serviceOf(String center) {
        CenterFactory.setCenterInfoByTypeAndValue("CENTER", center);
        return invoke.getService(IDemoAccountSV.class);
    }

    @Test
    public void byCenterAndRoundRobinAmongContexts() throws Exception {
        IDemoAccountSV center1 = (IDemoAccountSV) serviceOf("1");
        IDemoAccountSV center2 = (IDemoAccountSV) serviceOf("2");
        // Asking twice for center 1 returns the very same object, so remote objects are kept per
        // center, while center 2 gets its own.
        assertSame(center1, serviceOf("1"));
        assertNotSame(center1, center2);
        // the remote object hands the call to the service of the server
        try {
            // A negative amount makes the server's service throw, and its message reaches the
            // client unchanged.
            center1.save("flying", -1);
            fail();
        } catch (Exception ex) {
            assertEquals("negative amount: flying", ex.getMessage());
        }

        // With no center the invoker rotates over the contexts: the first two answers together
        // cover both centers, and with two contexts the third answer is the first again (first,
        // second, first).
        CenterFactory.setCenterInfoEmpty();
        Object first = invoke.getService(IDemoAccountSV.class);
        Object second = invoke.getService(IDemoAccountSV.class);
        assertEquals(new HashSet(Arrays.asList(new Object[]{center1, center2})),
                new HashSet(Arrays.asList(new Object[]{first, second})));
        assertSame(first, invoke.getService(IDemoAccountSV.class));

        // A service asked for by its id string also comes back as the interface.
        assertTrue(invoke.getService("com.ai.appframe2.service.demo.AccountSV") instanceof IDemoAccountSV);
        // The cross-center service is a separate object from the services of both centers.
        Object cross = invoke.getCrossCenterService(IDemoAccountSV.class);
        assertTrue(cross != center1 && cross != center2);
    }

    @Test
    public void unknownCenterIsAnError() {
        // Center 9 is not among the envs.
        unknownCenterIsAnError("9");
    }

    private void unknownCenterIsAnError(String center) {
        try {
            serviceOf(center);
            fail();
        } catch (RuntimeException ex) {
            // Only the end of the message is checked, e.g. "... of the center 9".
            assertTrue(ex.getMessage().endsWith("of the center " + center));
        }
    }

    @Test
    public void byBigDistrictAfterReconnect() throws Exception {
        ObjectName control = new ObjectName(FlyingClientServiceInvokeImpl.CLIENT_CONTROL);
        // The flag is set before reconnect, so that the rebuilt contexts are keyed by big district
        // (west, east) rather than by center.
        FlyingClientServiceInvokeImpl.BIG_DISTRICT_MODE = true;
        try {
            server.invoke(control, "reconnect", null, null);
            IDemoAccountSV west = (IDemoAccountSV) serviceOf("west");
            assertNotSame(west, serviceOf("east"));
            CenterFactory.setCenterInfoEmpty();
            Object first = invoke.getService(IDemoAccountSV.class);
            // In big district mode with no center, two calls in a row still give different
            // objects.
            assertNotSame(first, invoke.getService(IDemoAccountSV.class));
        } finally {
            // Clears the flag and reconnects in finally, so later tests see contexts keyed by
            // center again.
            FlyingClientServiceInvokeImpl.BIG_DISTRICT_MODE = false;
            server.invoke(control, "reconnect", null, null);
        }
    }

    @Test
    public void reconnectAndListGroupsThroughClientControl() throws Exception {
        ObjectName control = new ObjectName(FlyingClientServiceInvokeImpl.CLIENT_CONTROL);
        // listGroups answers a map from group name to text, with one line per env of that group.
        Map groups = (Map) server.invoke(control, "listGroups", null, null);
        assertEquals(new HashSet(Arrays.asList(new String[]{"main", "backup"})), groups.keySet());
        // For example, backup holds a normal env for center 1 in east and the cross env for center
        // 0, which has no big district.
        assertEquals("group=normal,center=1,bigdistrict=east,address=127.0.0.1:11901\n"
                + "group=cross,center=0,bigdistrict=null,address=127.0.0.1:11900", groups.get("backup"));

        // Reconnect replaces the cached context of center 1 with a new, non-null object.
        Object before = FlyingClientServiceInvokeImpl.getEnvCache().getContext("1");
        server.invoke(control, "reconnect", null, null);
        Object after = FlyingClientServiceInvokeImpl.getEnvCache().getContext("1");
        assertNotNull(after);
        assertNotSame(before, after);
    }

    @Test
    public void connectToAnotherClusterDropsTheRemoteObjectsOfTheOldOne() throws Exception {
        ObjectName control = new ObjectName(FlyingClientServiceInvokeImpl.CLIENT_CONTROL);
        // Center 2 is resolved first under main, so a remote object for it is cached before the
        // switch.
        assertNotNull(serviceOf("2"));
        // The operation takes the group name as a single String, so the signature array must name
        // java.lang.String for the MBean server to match it.
        server.invoke(control, "connect", new Object[] {"backup"}, new String[] {String.class.getName()});
        // Under backup, asking for center 2 must fail even though it was cached under main, which
        // shows that connect dropped the old remote objects.
        try {
            // backup has no center 2
            unknownCenterIsAnError("2");
        } finally {
            // Connects back to main in finally, so other tests see both centers again.
            server.invoke(control, "connect", new Object[] {"main"}, new String[] {String.class.getName()});
        }
    }
}
