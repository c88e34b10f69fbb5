/*
 * Ten monitoring beans are registered with MBeanManager: nine under the object names declared
 * here, one under the name TraceManagerFactory supplies. A single static flag, read and written
 * only inside the synchronized registry(), turns every call after the first complete pass into a
 * no-op. Each bean is a fresh instance made during that pass, so nothing here keeps a reference to
 * it.
 */
package com.ai.appframe2.complex.mbean;

import com.ai.appframe2.complex.mbean.standard.datasource.DataSourceMonitor;
import com.ai.appframe2.complex.mbean.standard.datasource.UnclosedNewConneMonitor;
import com.ai.appframe2.complex.mbean.standard.jvm5.JVM5Monitor;
import com.ai.appframe2.complex.mbean.standard.log4j.Log4jCategory;
import com.ai.appframe2.complex.mbean.standard.sc.ServiceControl;
import com.ai.appframe2.complex.mbean.standard.session.AppframeSessionMonitor;
import com.ai.appframe2.complex.mbean.standard.sql.SQLMonitor;
import com.ai.appframe2.complex.mbean.standard.sv.SVMethodMonitor;
import com.ai.appframe2.complex.mbean.standard.trace.WebTraceMonitor;
import com.ai.appframe2.jmx.MBeanManager;
import com.ai.appframe2.monitor.trace.TraceManagerFactory;

/**
 * 把框架的标准MBean注册到平台MBeanServer上，多次调用只注册一次
 */
public final class MBeanRegistryFactory {
    /**
     * The object names follow the JMX "domain:key=value" form. A client looks a bean up by this
     * exact string, so renaming one changes what monitoring tools must ask for.
     */
    public static final String UNCLOSED_NEW_CONN_MONITOR = "Appframe:name=UnclosedNewConneMonitor";

    public static final String DATA_SOURCE_MONITOR = "Appframe:name=DataSourceMonitor";

    public static final String SQL_MONITOR = "Appframe:name=SQLMonitor";

    public static final String SV_METHOD_MONITOR = "Appframe:name=SVMethodMonitor";

    public static final String JVM5_MONITOR = "Appframe:name=JVM5Monitor";

    public static final String LOG4J_CATEGORY = "Appframe:name=Log4jCategory";

    public static final String SESSION_MONITOR = "Appframe:name=AppframeSessionMonitor";

    public static final String SERVICE_CONTROL = "Appframe:name=ServiceControl";

    public static final String WEB_TRACE_MONITOR = "Appframe:name=WebTraceMonitor";

    /**
     * Guarded by the class lock of registry(), since it is only touched there.
     */
    private static boolean registered = false;

    /**
     * Only static use is intended, so no instance can be made.
     */
    private MBeanRegistryFactory() {
    }

    /**
     * Being static synchronized, this makes concurrent first callers wait, so only one thread runs
     * the registrations.
     */
    public static synchronized void registry() {
        if (registered) {
            return;
        }
        MBeanManager.registerMBean(UNCLOSED_NEW_CONN_MONITOR, new UnclosedNewConneMonitor());
        MBeanManager.registerMBean(DATA_SOURCE_MONITOR, new DataSourceMonitor());
        MBeanManager.registerMBean(SQL_MONITOR, new SQLMonitor());
        MBeanManager.registerMBean(SV_METHOD_MONITOR, new SVMethodMonitor());
        MBeanManager.registerMBean(JVM5_MONITOR, new JVM5Monitor());
        MBeanManager.registerMBean(LOG4J_CATEGORY, new Log4jCategory());
        MBeanManager.registerMBean(SESSION_MONITOR, new AppframeSessionMonitor());
        MBeanManager.registerMBean(SERVICE_CONTROL, new ServiceControl());
        MBeanManager.registerMBean(WEB_TRACE_MONITOR, new WebTraceMonitor());
        // This name is owned by TraceManagerFactory, not by a constant in this class.
        MBeanManager.registerMBean(TraceManagerFactory.S_BeanName, new TraceManagerFactory());
        // The flag is set only after all ten calls return. If one of them throws, it stays false
        // and the next call starts again from the first bean.
        registered = true;
    }
}
