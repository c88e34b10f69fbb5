/*
 * Maps a GroupAttr XML element, which carries only text, to and from this object for the toolkit.
 */
package com.ai.appframe2.listdatasource.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class GroupAttr extends TextElement {
    /**
     * This field is static and not final, so changing it renames the tag that get_TagName reports
     * for every instance.
     */
    public static String _tagName = "GroupAttr";
    public GroupAttr()
    {
    }

    public GroupAttr(String text)
    {
        super(text); 
    }

    public static GroupAttr unmarshal(Element elem)
    {
        GroupAttr __objGroupAttr = (GroupAttr) TextElement.unmarshal( elem, new GroupAttr() );
        if (__objGroupAttr == null) return null;
        return __objGroupAttr;
    }

    public String get_TagName()
    {
        return _tagName;
    }
}
