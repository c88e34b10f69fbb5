/*
 * Stand-in for the flying server itself (com.asiainfo.appframe.ext.flyingserver, the maker's product, not served
 * by any registry). The stand-in server runs in the client's JVM: it is started once, by the first object asked of
 * it (FlyingClient.getObject), and then runs its IServerStartup hooks, listed as a java.util.ServiceLoader
 * resource: META-INF/services/com.asiainfo.appframe.ext.flyingserver.server.startup.IServerStartup.
 */
package com.asiainfo.appframe.ext.flyingserver.server;

import com.asiainfo.appframe.ext.flyingserver.server.startup.IServerStartup;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * The flying server in this JVM.
 */
public final class FlyingServer {
    private static boolean started = false;

    private FlyingServer() {
    }

    /** Starts the server once: runs the start hooks in the order they are listed. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Iterator it = ServiceLoader.load(IServerStartup.class, FlyingServer.class.getClassLoader()).iterator();
        while (it.hasNext()) {
            ((IServerStartup) it.next()).start();
        }
    }
}
