/*
 * Starts the embedded web app and checks what startup left behind. The cache under JS/JSFile must
 * hold a PropertiesConfiguration with the DBGrid_Tag_Js entry, and /index.jsp must answer 200.
 */
package com.ai.appframe2.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.junit.Test;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.test.WebAppServer;

public class ServletIniterTest {
    @Test
    public void startLoadsTheScriptConfiguration() throws Exception {
        assertTrue(WebAppServer.start().isAvailable());
        Object js = SessionManager.getCacheManager().get("JS", "JSFile");
        assertTrue(js instanceof PropertiesConfiguration);
        assertEquals("/jsv2/dbgrid.js", ((PropertiesConfiguration) js).getString("DBGrid_Tag_Js"));
        assertTrue(WebAppServer.get("/index.jsp").startsWith("200\n"));
    }
}
