/*
 * Maps the EditType text element: its text is the edit type name, and the optional attributes
 * CheckValue and UnCheckValue hold what a checked and an unchecked box stand for. marshal adds
 * both attributes to the element that TextElement builds, and unmarshal reads them back after the
 * text.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class EditType extends TextElement {

	public static String _tagName = "EditType";
	
	/**
	 * Declared as an optional NMTOKEN with an empty default value.
	 */
	public Attribute CheckValue = new Attribute("CheckValue", "NMTOKEN", "IMPLIED", "");
	public Attribute UnCheckValue = new Attribute("UnCheckValue", "NMTOKEN", "IMPLIED", "");
	
	public EditType() {
		super();
	}

	public EditType(String strValue) {
		super(strValue);
	}

	public String getCheckValue() {
		return CheckValue.getValue();
	}

	public void setCheckValue(String value_) {
		CheckValue.setValue(value_);	
	}

	public String getUnCheckValue() {
		return UnCheckValue.getValue();
	}

	public void setUnCheckValue(String value_) {
		UnCheckValue.setValue(value_);	
	}

	/**
	 * Create an XML element from the EditType object.
	 */
	public Element marshal() {
		Element elem = super.marshal();
		elem.addAttribute(CheckValue.marshal());
		elem.addAttribute(UnCheckValue.marshal());
		return elem;	
	}

	/**
	 * Create a EditType object from the specified XML element.
	 */
	public static EditType unmarshal(Element elem) {
		EditType objEditType = (EditType)unmarshal(elem, new EditType());
		// A null from the base unmarshal is passed on, and no attribute is read.
		if (objEditType == null) return objEditType;
		objEditType.CheckValue.setValue(elem.getAttribute("CheckValue"));
		objEditType.UnCheckValue.setValue(elem.getAttribute("UnCheckValue"));
		return objEditType;
	}

	/**
	 * Ensure that the EditType content is valid according to the DTD rules.
	 */
	public ErrorList validate(boolean stopAtFirst) {
		// The list is never filled, so this always returns null, meaning valid.
		ErrorList errors = new ErrorList();
		if (errors.size() == 0) return null;
		return errors;
	}

	public String get_TagName() {
		return _tagName;
	}
}
