package com.ai.appframe2.complex.util;

import java.lang.management.ManagementFactory;

/**
 * The identity of this JVM among the JVMs of its host: its process id (as in the web log ids
 * serverName^shortJVMID^seq).
 */
public final class JVMID {
    private static String localShortJVMID = null;

    private JVMID() {
    }

    /** The process id of this JVM; a hash of its runtime name when the name carries no process id. */
    public static synchronized String getLocalShortJVMID() {
        if (localShortJVMID == null) {
            String name = ManagementFactory.getRuntimeMXBean().getName();
            int point = name.indexOf('@');
            localShortJVMID = point > 0 ? name.substring(0, point) : Integer.toHexString(name.hashCode());
        }
        return localShortJVMID;
    }
}
