/*
 * Wraps the first clazz child of a proxy element; getClazz returns null when there is none.
 */
package com.ai.appframe2.complex.xml.cfg.defaults;

import org.dom4j.Element;

/**
 * &lt;proxy&gt;&lt;clazz name="..."/&gt;&lt;/proxy&gt;: the IServiceInvoke class that ServiceFactory uses.
 */
public class Proxy {
    private Clazz clazz;

    public Proxy(Element e) {
        Element c = e.element("clazz");
        if (c != null) {
            clazz = new Clazz(c);
        }
    }

    public Clazz getClazz() {
        return clazz;
    }
}
