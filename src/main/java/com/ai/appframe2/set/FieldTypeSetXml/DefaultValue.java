package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class DefaultValue extends TextElement {

	public static String _tagName = "DefaultValue";
	
	public Attribute ID = new Attribute("ID", "NMTOKEN", "IMPLIED", "");
	
	public DefaultValue() {
		super();
	}

	public DefaultValue(String strValue) {
		super(strValue);
	}

	public String getID() {
		return ID.getValue();
	}

	public void setID(String value_) {
		ID.setValue(value_);	
	}

	/**
	 * Create an XML element from the DefaultValue object.
	 */
	public Element marshal() {
		Element elem = super.marshal();
		elem.addAttribute(ID.marshal());
		return elem;	
	}

	/**
	 * Create a DefaultValue object from the specified XML element.
	 */
	public static DefaultValue unmarshal(Element elem) {
		DefaultValue objDefaultValue = (DefaultValue)unmarshal(elem, new DefaultValue());
		if (objDefaultValue == null) return objDefaultValue;
		objDefaultValue.ID.setValue(elem.getAttribute("ID"));
		return objDefaultValue;
	}

	/**
	 * Ensure that the DefaultValue content is valid according to the DTD rules.
	 */
	public ErrorList validate(boolean stopAtFirst) {
		ErrorList errors = new ErrorList();
		if (errors.size() == 0) return null;
		return errors;
	}

	public String get_TagName() {
		return _tagName;
	}
}
