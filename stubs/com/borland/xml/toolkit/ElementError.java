/*
 * Stand-in for com.borland.xml.toolkit.ElementError of the Borland XML data-binding toolkit (not served by
 * any registry): a required child element is missing.
 */
package com.borland.xml.toolkit;

public class ElementError
{
    private XmlObject parent;
    private Class missing;

    public ElementError(XmlObject parent, Class missing)
    {
        this.parent = parent;
        this.missing = missing;
    }

    public String toString()
    {
        return "<" + parent.get_TagName() + "> misses " + missing.getName();
    }
}
