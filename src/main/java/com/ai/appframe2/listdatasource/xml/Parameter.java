/*
 * Maps an empty Parameter XML element that carries its data only in three attributes: name,
 * DataType and remark. marshal builds the bare element through the base class and then appends
 * each attribute. unmarshal reverses this, reading the same three names from the element once the
 * base call has produced an instance.
 */
package com.ai.appframe2.listdatasource.xml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class Parameter extends EmptyElement {
    public static String _tagName = "Parameter";

    /**
     * name and DataType are REQUIRED, with the declared type string passed to Attribute as
     * written; remark below is IMPLIED and declared NMTOKEN.
     */
    public Attribute name = new Attribute("name","(11 | 22)","REQUIRED","");
    public Attribute DataType = new Attribute("DataType","(11 | 22)","REQUIRED","");
    public Attribute remark = new Attribute("remark","NMTOKEN","IMPLIED","");
    public Parameter()
    {
    }

    /**
     * Passes state to the EmptyElement constructor unchanged.
     */
    public Parameter(boolean state)
    {
        super(state); 
    }

    public String getName()
    {
        return name.getValue();
    }

    public void setName(String value_)
    {
        this.name.setValue(value_);
    }

    public String getDataType()
    {
        return DataType.getValue();
    }

    public void setDataType(String value_)
    {
        this.DataType.setValue(value_);
    }

    public String getRemark()
    {
        return remark.getValue();
    }

    public void setRemark(String value_)
    {
        this.remark.setValue(value_);
    }

    public Element marshal()
    {
        Element elem = super.marshal();
        elem.addAttribute(name.marshal());
        elem.addAttribute(DataType.marshal());
        elem.addAttribute(remark.marshal());
       return elem;
    }

    public static Parameter unmarshal(Element elem)
    {
        Parameter __objParameter = (Parameter) EmptyElement.unmarshal( elem, new Parameter() );
        if (__objParameter == null) return null;
        // The attribute names read here match the ones the fields declare, so output from marshal
        // can be read back by this method.
        __objParameter.name.setValue(elem.getAttribute("name"));
        __objParameter.DataType.setValue(elem.getAttribute("DataType"));
        __objParameter.remark.setValue(elem.getAttribute("remark"));
        return __objParameter;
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
