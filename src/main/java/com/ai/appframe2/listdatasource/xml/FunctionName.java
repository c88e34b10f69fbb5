/*
 * Maps a FunctionName XML element to and from a text-holding object, named by the shared static
 * tag name.
 */
package com.ai.appframe2.listdatasource.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class FunctionName extends TextElement {
    public static String _tagName = "FunctionName";
    public FunctionName()
    {
    }

    public FunctionName(String text)
    {
        super(text); 
    }

    public static FunctionName unmarshal(Element elem)
    {
        // TextElement.unmarshal fills the fresh instance from elem, and a null result from that
        // call is passed back as null.
        FunctionName __objFunctionName = (FunctionName) TextElement.unmarshal( elem, new FunctionName() );
        if (__objFunctionName == null) return null;
        return __objFunctionName;
    }

    public String get_TagName()
    {
        return _tagName;
    }
}
