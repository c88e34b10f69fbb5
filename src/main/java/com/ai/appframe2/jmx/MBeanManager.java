/*
 * Registers MBeans with the JVM's platform MBeanServer and checks whether a name is registered.
 * Every failure is logged or reported as false and never reaches the caller.
 */
package com.ai.appframe2.jmx;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 在平台MBeanServer上注册MBean；出错只记日志，不抛出
 */
public class MBeanManager {
    private static transient Log log = LogFactory.getLog(MBeanManager.class);

    public static MBeanServer getMBeanServer() {
        return ManagementFactory.getPlatformMBeanServer();
    }

    /**
     * 注册MBean，同名的已注册对象被替换
     * @param objectName 对象名称
     * @param bean MBean
     */
    public static void registerMBean(String objectName, Object bean) {
        try {
            ObjectName name = new ObjectName(objectName);
            MBeanServer server = getMBeanServer();
            // Unregistering and then registering are two separate steps. If another thread
            // registers the same name in between, registerMBean fails and the failure is only
            // logged.
            if (server.isRegistered(name)) {
                server.unregisterMBean(name);
            }
            server.registerMBean(bean, name);
        }
        catch (Throwable ex) {
            log.error("register MBean " + objectName + " failed", ex);
        }
    }

    public static boolean isExist(String objectName) {
        try {
            return getMBeanServer().isRegistered(new ObjectName(objectName));
        }
        catch (Exception ex) {
            // A malformed name gives false, the same as a name that is not registered.
            return false;
        }
    }
}
