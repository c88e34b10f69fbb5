/*
 * Binds the text of a condiction element to a Java object through the toolkit's TextElement.
 * unmarshal fills a new instance from a parsed Element, and get_TagName reports the tag.
 */
package com.ai.appframe2.bo.boinfo.boinfoxml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Condiction extends TextElement {
    public static String _tagName = "condiction";

    public Condiction() {
    }

    public Condiction(String value) {
        super(value);
    }

    public static Condiction unmarshal(Element e) {
        Condiction t = (Condiction) TextElement.unmarshal(e, new Condiction());
        return t;
    }
	
	public String get_TagName() {
        return _tagName;
    }
}
