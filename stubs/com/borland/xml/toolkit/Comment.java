/*
 * Stand-in for com.borland.xml.toolkit.Comment of the Borland XML data-binding toolkit (not served by any
 * registry): an XML comment kept in the ordered child list of an Element.
 */
package com.borland.xml.toolkit;

public class Comment
{
    private String text;

    public Comment(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
