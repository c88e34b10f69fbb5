/*
 * Maps an XML element whose body is text and which carries a required NMTOKEN attribute named
 * type, using the Borland toolkit's TextElement. unmarshal lets the toolkit read the text, then
 * copies the attribute. marshal builds the text element first and then adds the attribute to it.
 */
package com.ai.appframe2.bo.boinfo.boinfoxml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class Autovalue extends TextElement {
    public static String _tagName = "autovalue";
    public Attribute type = new Attribute("type", "NMTOKEN", "REQUIRED", "");

    public Autovalue() {
    }

    public Autovalue(String value) {
        super(value);
    }

    public String getType() {
        return type.getValue();
    }

    public void setType(String value) {
        type.setValue(value);
    }

    public Element marshal() {
        Element e = super.marshal();
        e.addAttribute(type.marshal());
        return e;
    }

    public static Autovalue unmarshal(Element e) {
        Autovalue t = (Autovalue) TextElement.unmarshal(e, new Autovalue());
        // The attribute is read only after the base unmarshal returns an object. A null result is
        // passed back unchanged.
        if (t == null)
            return null;
        t.type.setValue(e.getAttribute("type"));
        return t;
    }

    public ErrorList validate(boolean deep) {
        ErrorList _el = new ErrorList();
        return (_el.size() == 0) ? null : _el;
    }

    public String get_TagName() {
        return _tagName;
    }
}
