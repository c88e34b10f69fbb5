/*
 * Maps the text-only "package" XML element to and from an object, using the base text handling
 * with no attributes.
 */
package com.ai.appframe2.bo.boinfo.boinfoxml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Package extends TextElement
{
	static public String _tagName = "package";

	public Package()
	{}

	public Package(String value_)
	{
		super(value_);
	}

	public static Package unmarshal(Element elem)
	{
		Package __objPackage = (Package)TextElement.unmarshal(elem, new Package());
		return __objPackage;
	}

	public String get_TagName()
	{
		return _tagName;

	}

}
