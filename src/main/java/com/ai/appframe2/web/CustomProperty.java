package com.ai.appframe2.web;

import com.ai.appframe2.common.Util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values answered to the page as XML (FLAG, MESSAGE, the fields of a form ...):
 * &lt;CustomProperty&gt;&lt;Property Name="..." Value="..."/&gt;...&lt;/CustomProperty&gt;, in the order they were set.
 */
public class CustomProperty {
    private final Map properties = new LinkedHashMap();

    private CustomProperty() {
    }

    /** A new, empty set of values. */
    public static CustomProperty getInstance() {
        return new CustomProperty();
    }

    public void set(String name, String value) {
        properties.put(name, value);
    }

    public String get(String name) {
        return (String) properties.get(name);
    }

    public void clear() {
        properties.clear();
    }

    public String toXmlString() {
        StringBuilder sb = new StringBuilder("<CustomProperty>");
        for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            sb.append("<Property Name=\"").append(Util.checkAndTransStr((String) e.getKey())).append("\" Value=\"")
                    .append(Util.checkAndTransStr(e.getValue())).append("\"/>");
        }
        return sb.append("</CustomProperty>").toString();
    }
}
