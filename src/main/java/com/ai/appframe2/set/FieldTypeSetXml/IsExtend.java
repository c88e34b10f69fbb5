/*
 * Maps the IsExtend text element with no attributes. TextElement handles the text, and unmarshal
 * fills a new instance through the superclass helper and casts it back.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class IsExtend extends TextElement {

	public static String _tagName = "IsExtend";
	
	public IsExtend() {
		super();
	}

	public IsExtend(String strValue) {
		super(strValue);
	}

	/**
	 * Create a IsExtend object from the specified XML element.
	 */
	public static IsExtend unmarshal(Element elem) {
		IsExtend objIsExtend = (IsExtend)unmarshal(elem, new IsExtend());
		return objIsExtend;
	}

	public String get_TagName() {
		return _tagName;
	}
}
