/*
 * Maps an OptionList XML element that holds text plus two attributes, value and group. marshal
 * adds both attributes after the base text element is built. unmarshal copies them back after the
 * base has filled in the text, so the two methods mirror each other.
 */
package com.ai.appframe2.listdatasource.xml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class OptionList extends TextElement {
    public static String _tagName = "OptionList";

    /**
     * Both attributes are declared NMTOKEN and REQUIRED with an empty default, as passed to the
     * toolkit's Attribute.
     */
    public Attribute value = new Attribute("value","NMTOKEN","REQUIRED","");
    public Attribute group = new Attribute("group","NMTOKEN","REQUIRED","");

    public OptionList()
    {
    }

    public OptionList(String text)
    {
        super(text); 
    }

    public String getValue()
    {
        return value.getValue();
    }

    public void setValue(String value_)
    {
        this.value.setValue(value_);
    }

    public String getGroup()
    {
        return group.getValue();
    }

    public void setGroup(String value_)
    {
        this.group.setValue(value_);
    }

    public Element marshal()
    {
        Element elem = super.marshal();
        elem.addAttribute(value.marshal());
        elem.addAttribute(group.marshal());
       return elem;
    }

    public static OptionList unmarshal(Element elem)
    {
        OptionList __objOptionList = (OptionList) TextElement.unmarshal( elem, new OptionList() );
        if (__objOptionList == null) return null;
        // Attributes are copied from elem only after the base call has returned a non-null object.
        __objOptionList.value.setValue(elem.getAttribute("value"));
        __objOptionList.group.setValue(elem.getAttribute("group"));
        return __objOptionList;
    }

    public ErrorList validate(boolean firstError)
    {
        ErrorList errors = new ErrorList();
        return (errors.size() == 0)? null : errors;
    }

    public String get_TagName()
    {
        return _tagName;
    }
}
