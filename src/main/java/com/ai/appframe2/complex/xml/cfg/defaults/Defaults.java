package com.ai.appframe2.complex.xml.cfg.defaults;

import org.dom4j.Element;

/**
 * The root &lt;defaults&gt; of appframe-defaults.xml.
 */
public class Defaults {
    private Proxy proxy;

    public Defaults(Element e) {
        Element p = e.element("proxy");
        if (p != null) {
            proxy = new Proxy(p);
        }
    }

    /** The &lt;proxy&gt; element: how ServiceFactory obtains services. */
    public Proxy getProxy() {
        return proxy;
    }
}
