/*
 * Maps the text-only "relation" XML element with four attributes (name, childname, isCollection,
 * remark) to and from an object. Each getter and setter goes straight through to its Attribute,
 * marshal adds all four to the base text element, and unmarshal copies them back from the element.
 */
package com.ai.appframe2.bo.boinfo.boinfoxml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class Relation extends TextElement
{
	static public String _tagName = "relation";
	/**
	 * Each attribute is a required NMTOKEN with an empty default, and isCollection is kept as a
	 * string, not a boolean.
	 */
	public Attribute name = new Attribute("name", "NMTOKEN", "REQUIRED", "");
	public Attribute childname = new Attribute("childname", "NMTOKEN", "REQUIRED", "");
	public Attribute isCollection = new Attribute("isCollection", "NMTOKEN", "REQUIRED", "");
	public Attribute remark = new Attribute("remark", "NMTOKEN", "REQUIRED", "");

	public Relation()
	{}

	public Relation(String value_)
	{
		super(value_);
	}

	public String getName()
	{
		return name.getValue();
	}

	public void setName(String value_)
	{
		name.setValue(value_);
	}

	public String getChildname()
	{
		return childname.getValue();
	}

	public void setChildname(String value_)
	{
		childname.setValue(value_);
	}

	public String getIsCollection()
	{
		return isCollection.getValue();
	}

	public void setIsCollection(String value_)
	{
		isCollection.setValue(value_);
	}

	public String getRemark()
	{
		return remark.getValue();
	}

	public void setRemark(String value_)
	{
		remark.setValue(value_);
	}

	public Element marshal()
	{
		Element elem = super.marshal();
		elem.addAttribute(name.marshal());
		elem.addAttribute(childname.marshal());
		elem.addAttribute(isCollection.marshal());
		elem.addAttribute(remark.marshal());
		return elem;
	}

	public static Relation unmarshal(Element elem)
	{
		Relation __objRelation = (Relation)TextElement.unmarshal(elem, new Relation());
		// The attributes are read only when the base unmarshal produced an object.
		if(__objRelation != null)
		{
			__objRelation.name.setValue(elem.getAttribute("name"));
			__objRelation.childname.setValue(elem.getAttribute("childname"));
			__objRelation.isCollection.setValue(elem.getAttribute("isCollection"));
			__objRelation.remark.setValue(elem.getAttribute("remark"));
		}
		return __objRelation;
	}

	public ErrorList validate(boolean checkForAnyError)
	{
		// No checks are added here, so this always returns null.
		ErrorList errorList = new ErrorList();

		// output error list
		return (errorList.size() == 0)?null:errorList;
	}

	public String get_TagName()
	{
		return _tagName;

	}

}
