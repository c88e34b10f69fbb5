/*
 * Loads appframe-defaults.xml from the classpath once, on the first getInstance call, and keeps
 * the parsed Defaults and Caches for the life of the class. The constructor parses the root
 * element and hands it to Defaults. It hands the caches child to Caches, or an empty caches
 * element when the file has none, so getCaches does not return null after a successful load.
 */
package com.ai.appframe2.complex.xml;

import com.ai.appframe2.common.Util;
import com.ai.appframe2.complex.xml.cfg.caches.Caches;
import com.ai.appframe2.complex.xml.cfg.defaults.Defaults;
import com.ai.appframe2.util.XmlUtil;

import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The defaults of the runtime core, read once from appframe-defaults.xml on the classpath:
 * <pre>
 * &lt;defaults&gt;
 *   &lt;proxy&gt;&lt;clazz name="...IServiceInvoke implementation"/&gt;&lt;/proxy&gt;
 *   &lt;startup&gt;&lt;clazz name="...IStartup implementation"/&gt;...&lt;/startup&gt;
 *   &lt;env .../&gt;... &lt;cluster name="..."&gt;&lt;env .../&gt;...&lt;/cluster&gt;...   (the flying client)
 *   &lt;caches&gt;&lt;accelerate .../&gt;&lt;cache .../&gt;...&lt;/caches&gt;
 * &lt;/defaults&gt;
 * </pre>
 */
public class XMLHelper {
    private static transient Log log = LogFactory.getLog(XMLHelper.class);

    public static final String DEFAULTS_FILE = "appframe-defaults.xml";

    private static XMLHelper instance = null;

    private Defaults defaults;
    private Caches caches;

    private XMLHelper() throws Exception {
        InputStream in = Util.getResourceAsStream(XMLHelper.class, DEFAULTS_FILE);
        // A missing file makes the first getInstance throw a RuntimeException. Because instance
        // then stays null, each later call tries to read the file again.
        if (in == null) {
            throw new Exception(DEFAULTS_FILE + " is not on the classpath");
        }
        try {
            Element root = XmlUtil.parseXml(in);
            defaults = new Defaults(root);
            Element c = root.element("caches");
            // An empty element gives a Caches with no Accelerate and an empty Cache array.
            caches = new Caches(c != null ? c : DocumentHelper.createElement("caches"));
        } finally {
            in.close();
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance and parse the file once.
     */
    public static synchronized XMLHelper getInstance() {
        if (instance == null) {
            try {
                instance = new XMLHelper();
            } catch (Exception ex) {
                log.error("Failed to read " + DEFAULTS_FILE, ex);
                throw new RuntimeException("Failed to read " + DEFAULTS_FILE, ex);
            }
        }
        return instance;
    }

    public Defaults getDefaults() {
        return defaults;
    }

    /** The &lt;caches&gt; element (none: no acceleration). */
    public Caches getCaches() {
        return caches;
    }
}
