package com.ai.appframe2.set.MapConfigXml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

/**
 * A generated top-level Java class that represents the XML element named "FIELDSETFILE".
 */
public class FIELDSETFILE extends TextElement{

	/**
	 * The name of the element in XML.
	 */
	public static String _tagName = "FIELDSETFILE";

	/**
	 * Creates an object of generated type. 
	 */
	public FIELDSETFILE() {
	}

	/**
	 * Creates an object of generated type. 
	 * @param text data to be stored in the object
	 */
	public FIELDSETFILE(String text) {
		super(text);
	}

	

	

	

	

	/**
	 * Converts an element to an object of generated type.
	 * <p>
	 * 
	 * @param elem the element to unmarshal
	 * @return an object of generated type
	 */
	public static FIELDSETFILE unmarshal(Element elem) {
		// The cast holds only if TextElement.unmarshal returns the FIELDSETFILE instance passed
		// in; any other type would throw ClassCastException.
		FIELDSETFILE __objFIELDSETFILE = (FIELDSETFILE)TextElement.unmarshal(elem, new FIELDSETFILE());
		return __objFIELDSETFILE;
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
