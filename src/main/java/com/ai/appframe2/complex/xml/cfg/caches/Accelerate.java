/*
 * Holds the enable and match attributes of an accelerate element as raw strings, and one Property
 * for each property child, in document order.
 */
package com.ai.appframe2.complex.xml.cfg.caches;

import com.ai.appframe2.complex.xml.cfg.defaults.Property;

import java.util.List;

import org.dom4j.Element;

/**
 * &lt;accelerate enable="true|false" match="..."&gt;&lt;property name="address" value="h:p,h:p"/&gt;...
 * &lt;/accelerate&gt;: the memcached servers that the JVMs loading the same cache share (AccelerateConfig).
 */
public class Accelerate {
    private String enable;
    private String match;
    private Property[] propertys;

    public Accelerate(Element e) {
        // An attribute that is absent stays null, and nothing here checks the values.
        enable = e.attributeValue("enable");
        match = e.attributeValue("match");
        List l = e.elements("property");
        // No property children give an empty array, not null.
        propertys = new Property[l.size()];
        for (int i = 0; i < propertys.length; i++) {
            propertys[i] = new Property((Element) l.get(i));
        }
    }

    public String getEnable() {
        return enable;
    }

    public String getMatch() {
        return match;
    }

    public Property[] getPropertys() {
        return propertys;
    }
}
