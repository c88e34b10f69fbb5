/*
 * Models the empty Parameter element, which carries only Name and Value attributes. The
 * EmptyElement base builds and reads the bare element, and this class adds the two attributes;
 * validate never reports an error.
 */
package com.ai.appframe2.web.OpExecuteStyleXml;

import com.ai.appframe2.web.ParameterInterface;
import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class Parameter extends EmptyElement implements ParameterInterface{
    public static String _tagName = "Parameter";
    public Attribute Name = new Attribute("Name", "NMTOKEN", "REQUIRED", "");
    public Attribute Value = new Attribute("Value", "NMTOKEN", "REQUIRED", "");

    //-- Constructors
    public Parameter() {
        super();
    }

    public Parameter(boolean state) {
        // The flag is passed unchanged to the EmptyElement constructor.
        super(state);
    }

    public String getName() {
        return Name.getValue();
    }

    public void setName(String value_) {
        Name.setValue(value_);
    }

    public String getValue() {
        return Value.getValue();
    }

    public void setValue(String value_) {
        Value.setValue(value_);
    }

    //-- DOM marshaler
    public Element marshal() {
        // The base class creates the element first; Name is then appended before Value.
        Element elem = super.marshal();
        elem.addAttribute(Name.marshal());
        elem.addAttribute(Value.marshal());
        return elem;
    }

    //-- DOM unmarshaler
    public static Parameter unmarshal(Element elem) {
        Parameter __objParameter = (Parameter) EmptyElement.unmarshal(elem, new Parameter());
        // The attributes are read only when the base unmarshal returned an object.
        if(__objParameter != null) {
            __objParameter.Name.setValue(elem.getAttribute("Name"));
            __objParameter.Value.setValue(elem.getAttribute("Value"));
        }
        return __objParameter;
    }

    //-- Object methods
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        // errors is always empty here, so this always returns null: Parameter has no checks of its
        // own.
        return errors.size() == 0 ? null : errors;
    }

    public String get_TagName() {
        return _tagName;
    }
}
