package com.ai.appframe2.complex.xml.cfg.defaults;

import java.util.List;

import org.dom4j.Element;

/**
 * The root &lt;defaults&gt; of appframe-defaults.xml.
 */
public class Defaults {
    private Proxy proxy;
    private Clazz[] startups = new Clazz[0];

    public Defaults(Element e) {
        Element p = e.element("proxy");
        if (p != null) {
            proxy = new Proxy(p);
        }
        Element s = e.element("startup");
        if (s != null) {
            List l = s.elements("clazz");
            startups = new Clazz[l.size()];
            for (int i = 0; i < startups.length; i++) {
                startups[i] = new Clazz((Element) l.get(i));
            }
        }
    }

    /** The &lt;proxy&gt; element: how ServiceFactory obtains services. */
    public Proxy getProxy() {
        return proxy;
    }

    /** The &lt;startup&gt; element: the IStartup hooks run at a server's start, in order, with their properties. */
    public Clazz[] getStartups() {
        return startups;
    }
}
