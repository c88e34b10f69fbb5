/*
 * Stand-in for the flying server's start hook interface (com.asiainfo.appframe.ext.flyingserver, the maker's
 * product, not served by any registry): only the members the project calls.
 */
package com.asiainfo.appframe.ext.flyingserver.server.startup;

/**
 * A hook that the flying server runs when it starts and when it stops.
 */
public interface IServerStartup {
    public void start();

    public void stop();
}
