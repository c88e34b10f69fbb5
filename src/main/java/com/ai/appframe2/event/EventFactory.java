package com.ai.appframe2.event;

import com.ai.appframe2.common.AIRootConfig;
import com.ai.appframe2.util.XmlUtil;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Element;

/**
 * The event definitions of the modules: each &lt;event id="x.event"/&gt; of a *.module file names an event
 * file on the classpath, added here when the module is loaded (ModuleFactory).
 */
public final class EventFactory {
    /** event file -> its root element */
    private static final Map MODULES = new ConcurrentHashMap();

    private EventFactory() {
    }

    /** Reads an event file from the classpath and keeps its definitions. */
    public static void addModule(String fileName) throws Exception {
        InputStream in = AIRootConfig.getConfigInfo(fileName);
        if (in == null) {
            throw new Exception("Cannot load event file: " + fileName);
        }
        try {
            Element root = XmlUtil.parseXml(in);
            MODULES.put(fileName, root);
        } finally {
            in.close();
        }
    }
}
