/*
 * Stand-in for com.borland.xml.toolkit.Attribute of the Borland XML data-binding toolkit (not served by any
 * registry): the holder of one XML attribute of a generated element class.
 */
package com.borland.xml.toolkit;

public class Attribute
{
    private String name;
    private String value;

    /**
     * @param name  the attribute name
     * @param type  the DTD type (NMTOKEN, CDATA ...), not checked
     * @param use   REQUIRED, IMPLIED or FIXED, not checked
     * @param value the initial value
     */
    public Attribute(String name, String type, String use, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Sets the value; null (an attribute absent from the parsed element) leaves the attribute unwritten.
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * @return this attribute for Element.addAttribute, or null when it has no value
     */
    public Attribute marshal()
    {
        return value == null ? null : this;
    }
}
