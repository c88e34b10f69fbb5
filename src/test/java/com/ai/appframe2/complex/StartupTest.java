package com.ai.appframe2.complex;

import static org.junit.Assert.assertTrue;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.service.proxy.ProxyFactory;
import com.ai.appframe2.test.WebAppServer;

import org.junit.Test;

/**
 * The startup hooks of appframe-defaults.xml run at the start of the web app: InitAppStartupImpl preloads the
 * services named in sv_class.txt and sv_id.txt.
 */
public class StartupTest {
    @Test
    public void servicesArePreloadedAtTheStart() throws Exception {
        // Both checks below only pass after the startup hooks have run, so the web app is started
        // first.
        WebAppServer.start();
        // sv_id.txt: the singleton service is made and kept
        assertTrue(ServiceManager.getCacheManager().getMap("com.ai.appframe2.service.ServiceList")
                .containsKey("com.ai.frame.desktopui.service.UserVisitControl"));
        // sv_class.txt: the proxy of the interface is generated (the class is defined, so it loads)
        ProxyFactory.loadClass("com.ai.frame.desktopui.dao.interfaces.IUserVisitControlDAO_AOPProxy");
    }
}
