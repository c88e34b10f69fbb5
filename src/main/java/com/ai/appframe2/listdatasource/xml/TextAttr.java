/*
 * Maps a TextAttr XML element, holding only text, to and from this object for the toolkit.
 */
package com.ai.appframe2.listdatasource.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class TextAttr extends TextElement {
    public static String _tagName = "TextAttr";
    public TextAttr()
    {
    }

    public TextAttr(String text)
    {
        super(text); 
    }

    public static TextAttr unmarshal(Element elem)
    {
        TextAttr __objTextAttr = (TextAttr) TextElement.unmarshal( elem, new TextAttr() );
        if (__objTextAttr == null) return null;
        return __objTextAttr;
    }

    /**
     * Reports the static _tagName, so all instances share one tag name.
     */
    public String get_TagName()
    {
        return _tagName;
    }
}
