/*
 * Represents an OEditType XML element holding only text, supplying its tag name for output and
 * rebuilding an instance from a parsed element.
 */
package com.ai.appframe2.set.TypeCollection;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class OEditType extends TextElement {
    public static String _tagName = "OEditType";

    public OEditType() {
    }

    public OEditType(String text) {
        super(text);
    }

    public static OEditType unmarshal(Element elem) {
        OEditType __objOEditType = (OEditType) unmarshal(elem, new OEditType());
        return __objOEditType;
    }

    public String get_TagName() {
        return _tagName;
    }
}
