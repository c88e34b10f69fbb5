/*
 * Binds the text of a link element to a Java object via the toolkit's TextElement. unmarshal fills
 * a new instance from a parsed Element, and get_TagName reports the tag.
 */
package com.ai.appframe2.bo.boinfo.boinfoxml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Link extends TextElement {
    public static String _tagName = "link";

    public Link() {
    }

    public Link(String value) {
        super(value);
    }

    public static Link unmarshal(Element e) {
        Link t = (Link) TextElement.unmarshal(e, new Link());
        return t;
    }
	
	public String get_TagName() {
        return _tagName;
    }
}
