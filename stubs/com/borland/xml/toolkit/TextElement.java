/*
 * Stand-in for com.borland.xml.toolkit.TextElement of the Borland XML data-binding toolkit (not served by
 * any registry): the base of the generated classes of elements holding only text.
 */
package com.borland.xml.toolkit;

public abstract class TextElement extends XmlObject
{
    private String text;

    public TextElement()
    {
    }

    public TextElement(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public Element marshal()
    {
        Element elem = new Element(get_TagName());
        elem.setText(text);
        return elem;
    }

    /**
     * Copies the text of the element into target.
     *
     * @return target, or null when elem is null
     */
    public static TextElement unmarshal(Element elem, TextElement target)
    {
        if (elem == null)
        {
            return null;
        }
        target.setText(elem.getText());
        return target;
    }
}
