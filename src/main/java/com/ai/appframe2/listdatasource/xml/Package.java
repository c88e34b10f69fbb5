/*
 * Maps a Package XML element, which holds only text, to and from this object, using the shared
 * static tag name.
 */
package com.ai.appframe2.listdatasource.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Package extends TextElement {
    public static String _tagName = "Package";
    public Package()
    {
    }

    public Package(String text)
    {
        super(text); 
    }

    public static Package unmarshal(Element elem)
    {
        // A null result from the base unmarshal is returned as null.
        Package __objPackage = (Package) TextElement.unmarshal( elem, new Package() );
        if (__objPackage == null) return null;
        return __objPackage;
    }

    public String get_TagName()
    {
        return _tagName;
    }
}
