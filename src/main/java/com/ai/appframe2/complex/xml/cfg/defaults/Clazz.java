package com.ai.appframe2.complex.xml.cfg.defaults;

import java.util.List;

import org.dom4j.Element;

/**
 * &lt;clazz name="a.b.C"&gt;&lt;property name="..." value="..."/&gt;...&lt;/clazz&gt;: a class named in the
 * defaults, with the properties handed to it.
 */
public class Clazz {
    private String name;
    private Property[] properties;

    public Clazz(Element e) {
        name = e.attributeValue("name");
        List l = e.elements("property");
        properties = new Property[l.size()];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new Property((Element) l.get(i));
        }
    }

    public String getName() {
        return name;
    }

    public Property[] getProperties() {
        return properties;
    }
}
