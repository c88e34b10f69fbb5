package com.ai.appframe2.complex.mbean;

import com.ai.appframe2.complex.mbean.standard.datasource.DataSourceMonitor;
import com.ai.appframe2.complex.mbean.standard.datasource.UnclosedNewConneMonitor;
import com.ai.appframe2.jmx.MBeanManager;

/**
 * 把框架的标准MBean注册到平台MBeanServer上，多次调用只注册一次
 */
public final class MBeanRegistryFactory {
    public static final String UNCLOSED_NEW_CONN_MONITOR = "Appframe:name=UnclosedNewConneMonitor";

    public static final String DATA_SOURCE_MONITOR = "Appframe:name=DataSourceMonitor";

    private static boolean registered = false;

    private MBeanRegistryFactory() {
    }

    public static synchronized void registry() {
        if (registered) {
            return;
        }
        MBeanManager.registerMBean(UNCLOSED_NEW_CONN_MONITOR, new UnclosedNewConneMonitor());
        MBeanManager.registerMBean(DATA_SOURCE_MONITOR, new DataSourceMonitor());
        registered = true;
    }
}
