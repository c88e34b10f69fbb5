/*
 * Stand-in for the flying client's connection context (com.asiainfo.appframe.ext.flyingserver, the maker's product,
 * not served by any registry): only the members the project calls. The stand-in server runs in this JVM, so a
 * context holds its settings and opens no connection.
 */
package com.asiainfo.appframe.ext.flyingserver.client;

import java.util.HashMap;

/**
 * The connection to one flying server: its addresses (host:port), other settings, user and password.
 */
public class FlyingContext {
    private String[] addresses;
    private HashMap properties;
    private String username;
    private String password;

    public FlyingContext(String[] addresses, HashMap properties, String username, String password) {
        this.addresses = addresses;
        this.properties = properties;
        this.username = username;
        this.password = password;
    }

    /** Closes the connections of all contexts: the stand-in holds none. */
    public static void clear() {
    }
}
