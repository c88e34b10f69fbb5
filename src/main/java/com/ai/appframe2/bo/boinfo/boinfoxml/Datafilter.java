/*
 * Binds the text of a datafilter element to a Java object through the toolkit's TextElement.
 * unmarshal fills a new instance from a parsed Element, and get_TagName reports the tag.
 */
package com.ai.appframe2.bo.boinfo.boinfoxml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Datafilter extends TextElement {
    public static String _tagName = "datafilter";

    public Datafilter() {
    }

    public Datafilter(String value) {
        super(value);
    }

    public static Datafilter unmarshal(Element e) {
        Datafilter t = (Datafilter) TextElement.unmarshal(e, new Datafilter());
        return t;
    }
	
	public String get_TagName() {
        return _tagName;
    }
}
