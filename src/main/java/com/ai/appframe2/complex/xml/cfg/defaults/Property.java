package com.ai.appframe2.complex.xml.cfg.defaults;

import org.dom4j.Element;

/**
 * &lt;property name="..." value="..."/&gt;: a named value in the defaults.
 */
public class Property {
    private String name;
    private String value;

    public Property(Element e) {
        name = e.attributeValue("name");
        value = e.attributeValue("value");
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
