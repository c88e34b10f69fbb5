package com.ai.appframe2.complex.xml.cfg.defaults;

import org.dom4j.Element;

/**
 * &lt;clazz name="a.b.C"/&gt;: a class named in the defaults.
 */
public class Clazz {
    private String name;

    public Clazz(Element e) {
        name = e.attributeValue("name");
    }

    public String getName() {
        return name;
    }
}
