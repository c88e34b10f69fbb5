package com.ai.appframe2.complex.util;

import com.ai.appframe2.common.Util;

/**
 * The identity of the application server this JVM runs as: its name is the system property
 * appframe.server.name (-Dappframe.server.name=...), set only on a server.
 */
public class RuntimeServerUtil {
    public static final String SERVER_NAME_PROPERTY = "appframe.server.name";

    /** The name of this server; null when the JVM is not started as a server. */
    public static String getServerName() {
        return System.getProperty(SERVER_NAME_PROPERTY);
    }

    /** Whether this JVM runs as a named application server. */
    public static boolean isRunOnAppServer() {
        String name = getServerName();
        return name != null && name.trim().length() > 0;
    }

    /** The IP address of this host. */
    public static String getServerIP() {
        return Util.getLocalIP();
    }
}
