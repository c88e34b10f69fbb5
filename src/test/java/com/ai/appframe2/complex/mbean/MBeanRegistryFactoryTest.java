/*
 * Registers the monitoring MBeans of MBeanRegistryFactory on the platform MBean server and reaches
 * them only through getAttribute and invoke, as a JMX client would. One test reads the
 * configuration and runtime of the data source base. The other takes a session connection outside
 * a transaction while a server name property is set. It then finds that connection in the
 * unclosed-connection list and closes it through the monitor by its uuid.
 */
package com.ai.appframe2.complex.mbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.complex.mbean.standard.datasource.DataSourceRuntime;
import com.ai.appframe2.complex.mbean.standard.datasource.DataSourceSummary;
import com.ai.appframe2.complex.mbean.standard.datasource.UnclosedNewConnRuntime;
import com.ai.appframe2.complex.util.RuntimeServerUtil;

import java.lang.management.ManagementFactory;
import java.sql.Connection;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

/**
 * The standard MBeans on the platform MBean server: the data source monitor and the unclosed connection monitor.
 */
public class MBeanRegistryFactoryTest {
    /**
     * Signature passed to invoke for operations taking a single String argument.
     */
    private static final String[] STRING = new String[] {String.class.getName()};

    private MBeanServer server = ManagementFactory.getPlatformMBeanServer();

    /**
     * Returns the first listed unclosed connection of the given data source, or null when none is
     * listed.
     */
    private UnclosedNewConnRuntime unclosedOf(String dataSource) throws Exception {
        UnclosedNewConnRuntime[] open = (UnclosedNewConnRuntime[]) server.getAttribute(
                new ObjectName(MBeanRegistryFactory.UNCLOSED_NEW_CONN_MONITOR), "CurrentUnclosedNewConn");
        for (int i = 0; i < open.length; i++) {
            if (dataSource.equals(open[i].getDataSource())) {
                return open[i];
            }
        }
        return null;
    }

    @Test
    public void dataSourceMonitorAnswers() throws Exception {
        // Called twice to show that a repeated registration doesn't throw.
        MBeanRegistryFactory.registry();
        MBeanRegistryFactory.registry();
        ObjectName ds = new ObjectName(MBeanRegistryFactory.DATA_SOURCE_MONITOR);
        // The test expects base first among the data sources, an in-memory H2 URL and a maximum of
        // 20 connections.
        assertEquals("base", ((String[]) server.getAttribute(ds, "AllDataSource"))[0]);
        DataSourceSummary config = (DataSourceSummary) server.invoke(ds, "fetchDataSourceConfig",
                new Object[] {"base"}, STRING);
        assertTrue(config.getUrl().startsWith("jdbc:h2:mem:appframe"));
        assertEquals(20, config.getMaxLimit());
        DataSourceRuntime runtime = (DataSourceRuntime) server.invoke(ds, "fetchDataSourceRuntime",
                new Object[] {"base"}, STRING);
        assertTrue(runtime.isAvailable());
    }

    @Test
    public void unclosedConnectionIsListedAndForcedClosed() throws Exception {
        MBeanRegistryFactory.registry();
        Connection conn;
        // Set only while the connection is taken, and cleared in finally so it doesn't affect
        // other tests.
        System.setProperty(RuntimeServerUtil.SERVER_NAME_PROPERTY, "test");
        try {
            // outside a transaction, as the session hands it out
            conn = ServiceManager.getSession().getConnection("base");
        } finally {
            System.clearProperty(RuntimeServerUtil.SERVER_NAME_PROPERTY);
        }
        UnclosedNewConnRuntime open = unclosedOf("base");
        assertNotNull(open);
        // The recorded address contains this test method's name, so the monitor keeps where the
        // connection was opened.
        assertTrue(open.getAddr().contains("unclosedConnectionIsListedAndForcedClosed"));
        DataSourceRuntime runtime = (DataSourceRuntime) server.invoke(
                new ObjectName(MBeanRegistryFactory.DATA_SOURCE_MONITOR), "fetchDataSourceRuntime",
                new Object[] {"base"}, STRING);
        assertEquals(1, runtime.getUnclosedCount());

        server.invoke(new ObjectName(MBeanRegistryFactory.UNCLOSED_NEW_CONN_MONITOR), "forceCloseNewConn",
                new Object[] {open.getUuid()}, STRING);
        // Force-closing by uuid closes the very Connection the test holds and drops it from the
        // unclosed list.
        assertTrue(conn.isClosed());
        assertNull(unclosedOf("base"));
    }
}
