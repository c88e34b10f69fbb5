package com.ai.appframe2.complex.xml.cfg.defaults;

import java.util.List;

import org.dom4j.Element;

/**
 * &lt;env group="normal|cross" center="..." bigdistrict="..."&gt;&lt;property name="address" value="h:p,h:p"/&gt;
 * &lt;property name="username" .../&gt;&lt;property name="password" .../&gt;...&lt;/env&gt;: a flying server
 * that the flying client calls, for a center (or a big district), or across centers (group cross, center 0).
 */
public class Env {
    private String group;
    private String center;
    private String bigdistrict;
    private Property[] properties;

    public Env(Element e) {
        group = e.attributeValue("group");
        center = e.attributeValue("center");
        bigdistrict = e.attributeValue("bigdistrict");
        List l = e.elements("property");
        properties = new Property[l.size()];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new Property((Element) l.get(i));
        }
    }

    public String getGroup() {
        return group;
    }

    public String getCenter() {
        return center;
    }

    public String getBigdistrict() {
        return bigdistrict;
    }

    public Property[] getProperties() {
        return properties;
    }

    /** group, center, big district and the properties, the password hidden. */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("group=").append(group).append(",center=").append(center).append(",bigdistrict=").append(bigdistrict);
        for (int i = 0; i < properties.length; i++) {
            sb.append(',').append(properties[i].getName()).append('=');
            sb.append("password".equalsIgnoreCase(properties[i].getName()) ? "******" : properties[i].getValue());
        }
        return sb.toString();
    }
}
