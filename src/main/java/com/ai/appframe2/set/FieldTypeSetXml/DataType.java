/*
 * Maps the DataType text element, with the three optional attributes JavaDataType, MaxLength and
 * Decimal. marshal adds these attributes to the element that TextElement builds for the text.
 * unmarshal reads them back from the element after the base class has filled in the text. validate
 * checks nothing.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class DataType extends TextElement {

	public static String _tagName = "DataType";
	
	/**
	 * The arguments are the attribute name, its DTD type, that it is implied (optional) and an
	 * empty default value.
	 */
	public Attribute JavaDataType = new Attribute("JavaDataType", "NMTOKEN", "IMPLIED", "");
	public Attribute MaxLength = new Attribute("MaxLength", "NMTOKEN", "IMPLIED", "");
	public Attribute Decimal = new Attribute("Decimal", "NMTOKEN", "IMPLIED", "");
	
	public DataType() {
		super();
	}

	public DataType(String strValue) {
		super(strValue);
	}

	public String getJavaDataType() {
		return JavaDataType.getValue();
	}

	public void setJavaDataType(String value_) {
		JavaDataType.setValue(value_);	
	}

	public String getMaxLength() {
		return MaxLength.getValue();
	}

	public void setMaxLength(String value_) {
		MaxLength.setValue(value_);	
	}

	public String getDecimal() {
		return Decimal.getValue();
	}

	public void setDecimal(String value_) {
		Decimal.setValue(value_);	
	}

	/**
	 * Create an XML element from the DataType object.
	 */
	public Element marshal() {
		Element elem = super.marshal();
		// The attributes are added in the fixed order JavaDataType, MaxLength, Decimal.
		elem.addAttribute(JavaDataType.marshal());
		elem.addAttribute(MaxLength.marshal());
		elem.addAttribute(Decimal.marshal());
		return elem;	
	}

	/**
	 * Create a DataType object from the specified XML element.
	 */
	public static DataType unmarshal(Element elem) {
		DataType objDataType = (DataType)unmarshal(elem, new DataType());
		// If the base unmarshal gives null, that null is returned without reading any attributes.
		if (objDataType == null) return objDataType;
		objDataType.JavaDataType.setValue(elem.getAttribute("JavaDataType"));
		objDataType.MaxLength.setValue(elem.getAttribute("MaxLength"));
		objDataType.Decimal.setValue(elem.getAttribute("Decimal"));
		return objDataType;
	}

	/**
	 * Ensure that the DataType content is valid according to the DTD rules.
	 */
	public ErrorList validate(boolean stopAtFirst) {
		// No check adds to this list, so the size test below always holds and null (no errors) is
		// returned.
		ErrorList errors = new ErrorList();
		if (errors.size() == 0) return null;
		return errors;
	}

	public String get_TagName() {
		return _tagName;
	}
}
