/*
 * Stand-in for com.borland.xml.toolkit.EmptyElement of the Borland XML data-binding toolkit (not served by
 * any registry): the base of the generated classes of elements holding only attributes.
 */
package com.borland.xml.toolkit;

public abstract class EmptyElement extends XmlObject
{
    public EmptyElement()
    {
    }

    /**
     * @param state whether or not to populate the object state (nothing to populate here)
     */
    public EmptyElement(boolean state)
    {
    }

    public Element marshal()
    {
        return new Element(get_TagName());
    }

    /**
     * @return target, or null when elem is null
     */
    public static EmptyElement unmarshal(Element elem, EmptyElement target)
    {
        return elem == null ? null : target;
    }
}
