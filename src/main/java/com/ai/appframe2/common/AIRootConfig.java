package com.ai.appframe2.common;

import java.io.InputStream;
import java.lang.management.ManagementFactory;

/**
 * The root of the configuration files (read from the classpath) and the identity of this server.
 */
public class AIRootConfig {
    private static final AIRootConfig INSTANCE = new AIRootConfig();

    private String uniqueServerId;

    public static AIRootConfig getInstance() {
        return INSTANCE;
    }

    /** A configuration file from the classpath; null when there is none. */
    public static InputStream getConfigInfo(String name) {
        return Util.getResourceAsStream(AIRootConfig.class, name);
    }

    /** The server's id: its name (the system property appframe.server.name) or its process, and its host. */
    public synchronized String getUniqueServerId() {
        if (uniqueServerId == null) {
            String name = System.getProperty("appframe.server.name");
            uniqueServerId = name != null ? name + "@" + Util.getLocalIP() : ManagementFactory.getRuntimeMXBean().getName();
        }
        return uniqueServerId;
    }
}
