/*
 * Wraps one ParaType text element: unmarshal fills a new instance through TextElement.unmarshal,
 * and get_TagName supplies the tag name used when writing.
 */
package com.ai.appframe2.set.TypeCollection;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class ParaType extends TextElement  {
    public static String _tagName = "ParaType";

    public ParaType() {
    }

    public ParaType(String s) {
        super(s);
    }

    public static ParaType unmarshal(Element e) {
        ParaType __objParaType = (ParaType)TextElement.unmarshal(e, new ParaType());
        return __objParaType;
    }

    public String get_TagName() {
        return _tagName;
    }
}
