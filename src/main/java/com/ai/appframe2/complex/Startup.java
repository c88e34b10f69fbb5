package com.ai.appframe2.complex;

import com.ai.appframe2.complex.util.RuntimeServerUtil;
import com.ai.appframe2.complex.xml.XMLHelper;
import com.ai.appframe2.complex.xml.cfg.defaults.Clazz;
import com.ai.appframe2.complex.xml.cfg.defaults.Property;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs the IStartup hooks of appframe-defaults.xml at a server's start, in their order:
 * <pre>
 * &lt;startup&gt;
 *   &lt;clazz name="...IStartup implementation"&gt;&lt;property name="..." value="..."/&gt;&lt;/clazz&gt;
 * &lt;/startup&gt;
 * </pre>
 * Each hook gets its properties as arguments, with IStartup.SERVER_NAME the name of this server.
 */
public final class Startup {
    private static transient Log log = LogFactory.getLog(Startup.class);

    private Startup() {
    }

    public static void startup() throws Exception {
        Clazz[] hooks = XMLHelper.getInstance().getDefaults().getStartups();
        for (int i = 0; i < hooks.length; i++) {
            Map args = new HashMap();
            Property[] properties = hooks[i].getProperties();
            for (int j = 0; j < properties.length; j++) {
                args.put(properties[j].getName(), properties[j].getValue());
            }
            args.put(IStartup.SERVER_NAME, RuntimeServerUtil.getServerName());
            IStartup hook = (IStartup) Class.forName(hooks[i].getName().trim()).newInstance();
            hook.onStartup(args);
            if (log.isInfoEnabled()) {
                log.info("Startup " + hooks[i].getName() + " done");
            }
        }
    }
}
