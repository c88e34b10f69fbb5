/*
 * Maps the text-only "mapingcol" XML element, carrying one "datatype" attribute, to and from an
 * object: marshal builds the element and adds the attribute, and unmarshal reads it back.
 */
package com.ai.appframe2.bo.boinfo.boinfoxml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class Mapingcol extends TextElement
{
	static public String _tagName = "mapingcol";
	/**
	 * Declared as a required NMTOKEN attribute with an empty default.
	 */
	public Attribute datatype = new Attribute("datatype", "NMTOKEN", "REQUIRED", "");

	public Mapingcol()
	{}

	public Mapingcol(String value_)
	{
		super(value_);
	}

	public String getDatatype()
	{
		return datatype.getValue();
	}

	public void setDatatype(String value_)
	{
		datatype.setValue(value_);
	}

	public Element marshal()
	{
		Element elem = super.marshal();
		elem.addAttribute(datatype.marshal());
		return elem;
	}

	public static Mapingcol unmarshal(Element elem)
	{
		Mapingcol __objMapingcol = (Mapingcol)TextElement.unmarshal(elem, new Mapingcol());
		if(__objMapingcol != null)
		{
			// Only runs when the base unmarshal produced an object.
			__objMapingcol.datatype.setValue(elem.getAttribute("datatype"));
		}
		return __objMapingcol;
	}

	public ErrorList validate(boolean checkForAnyError)
	{
		// Nothing is ever added, so this always returns null.
		ErrorList errorList = new ErrorList();

		// output error list
		return (errorList.size() == 0)?null:errorList;
	}

	public String get_TagName()
	{
		return _tagName;

	}

}
