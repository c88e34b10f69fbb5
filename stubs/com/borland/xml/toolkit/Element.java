/*
 * Stand-in for com.borland.xml.toolkit.Element of the Borland XML data-binding toolkit (not served by any
 * registry): a parsed or marshalled XML element with its attributes, its text and its ordered child
 * elements and comments.
 */
package com.borland.xml.toolkit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Element
{
    private String name;
    private Map attributes = new LinkedHashMap();
    private List children = new ArrayList();
    private String text;

    public Element(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Adds (or replaces) an attribute with its current value; null is ignored.
     */
    public void addAttribute(Attribute attribute)
    {
        if (attribute != null && attribute.getValue() != null)
        {
            attributes.put(attribute.getName(), attribute.getValue());
        }
    }

    /**
     * @return the attribute value, or null when the element has no such attribute
     */
    public String getAttribute(String attrName)
    {
        return (String) attributes.get(attrName);
    }

    public void addContent(Element child)
    {
        if (child != null)
        {
            children.add(child);
        }
    }

    /**
     * Appends the comments of a list (Comment objects); null adds nothing.
     */
    public void addComment(List comments)
    {
        if (comments == null)
        {
            return;
        }
        for (Iterator it = comments.iterator(); it.hasNext();)
        {
            Object o = it.next();
            if (o instanceof Comment)
            {
                children.add(o);
            }
        }
    }

    /**
     * @return the child elements and comments in document order
     */
    public List getChildObjects()
    {
        return children;
    }

    Map attributes()
    {
        return attributes;
    }

    /** The text of the element ("" when it has none). */
    String getText()
    {
        return text == null ? "" : text;
    }

    void setText(String text)
    {
        this.text = text;
    }

    boolean hasText()
    {
        return text != null && text.length() > 0;
    }
}
