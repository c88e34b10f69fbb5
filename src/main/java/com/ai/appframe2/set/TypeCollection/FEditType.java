/*
 * Maps the FEditType XML element, which carries only text and no attributes.
 */
package com.ai.appframe2.set.TypeCollection;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class FEditType extends TextElement {
    public static String _tagName = "FEditType";

    public FEditType() {
    }

    public FEditType(String text) {
        super(text);
    }

    public static FEditType unmarshal(Element elem) {
        // Resolves to the inherited two-argument TextElement.unmarshal, which fills the new
        // FEditType from the element.
        FEditType __objOEditType = (FEditType) unmarshal(elem, new FEditType());
        return __objOEditType;
    }

    public String get_TagName() {
        return _tagName;
    }
}
