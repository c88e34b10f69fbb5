/*
 * Wraps the text content of a JumpType XML element, giving its tag name for marshalling and
 * rebuilding an instance from a parsed element.
 */
package com.ai.appframe2.set.TypeCollection;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class JumpType extends TextElement {
    public static String _tagName = "JumpType";

    public JumpType() {
    }

    public JumpType(String text) {
        super(text);
    }

    public static JumpType unmarshal(Element elem) {
        JumpType __objJumpType = (JumpType) unmarshal(elem, new JumpType());
        return __objJumpType;
    }

    public String get_TagName() {
        return _tagName;
    }
}
