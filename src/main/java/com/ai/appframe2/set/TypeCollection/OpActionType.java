/*
 * Carries the text of an OpActionType XML element; unmarshal fills a new instance from a parsed
 * element, and get_TagName names the element when written.
 */
package com.ai.appframe2.set.TypeCollection;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class OpActionType extends TextElement {
    public static String _tagName = "OpActionType";

    public OpActionType() {
    }

    public OpActionType(String text) {
        super(text);
    }

    public static OpActionType unmarshal(Element elem) {
        OpActionType __objOpActionType = (OpActionType) unmarshal(elem, new OpActionType());
        return __objOpActionType;
    }

    public String get_TagName() {
        return _tagName;
    }
}
