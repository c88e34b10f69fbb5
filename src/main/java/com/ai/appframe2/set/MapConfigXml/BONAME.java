package com.ai.appframe2.set.MapConfigXml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * A generated top-level Java class that represents the XML element named "BONAME".
 */
public class BONAME extends TextElement{

	/**
	 * The name of the element in XML.
	 */
	public static String _tagName = "BONAME";

	/**
	 * Creates an object of generated type. 
	 */
	public BONAME() {
	}

	/**
	 * Creates an object of generated type. 
	 * @param text data to be stored in the object
	 */
	public BONAME(String text) {
		super(text);
	}

	

	

	

	

	/**
	 * Converts an element to an object of generated type.
	 * <p>
	 * 
	 * @param elem the element to unmarshal
	 * @return an object of generated type
	 */
	public static BONAME unmarshal(Element elem) {
		// The cast holds only if TextElement.unmarshal returns the instance passed in; any other
		// type would throw ClassCastException here.
		BONAME __objBONAME = (BONAME)TextElement.unmarshal(elem, new BONAME());
		return __objBONAME;
	}



	/**
	 * Gets the name of the tag.
	 * 
	 * @return the name of the tag.
	 */
	public String get_TagName() {
		return _tagName;
	}
}
