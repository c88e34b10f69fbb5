package com.ai.appframe2.privilege.xml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

/**
 * Empty XML element "attr" with no child content, only the three attributes name, datatype and
 * remark. Each is declared REQUIRED with an empty default.
 */
public class Attr extends EmptyElement 
{
  /**
   * The XML tag for this element. get_TagName returns this value, so changing it changes the tag
   * this class reports.
   */
  public static String _tagName = "attr";
  /**
   * Attribute holder for attribute "name" of type NMTOKEN
   */
  public Attribute name = new Attribute("name","NMTOKEN","REQUIRED","");
  /**
   * Attribute holder for attribute "datatype" of type NMTOKEN
   */
  public Attribute datatype = new Attribute("datatype","NMTOKEN","REQUIRED","");
  /**
   * Attribute holder for attribute "remark" of type NMTOKEN
   */
  public Attribute remark = new Attribute("remark","NMTOKEN","REQUIRED","");

  /**
   * Default no-arg constructor for Attr
   */
  public Attr() 
  {
  }

  /**
   * Alternate constructor for class Attr.
   *
   * @param state  whether or not to populate the object state
   */
  public Attr(boolean state) 
  {
    super(state);
  }

  /**
   * Get value of the name attribute of this Attr element, method is
   * equivalent to name.getValue()
   *
   * @return String value of attribute
   */
  public String getName() 
  {
    return name.getValue();
  }

  /**
   * Set value of the name attribute of this Attr element, method is
   * equivalent to name.setValue(value_)
   *
   * @param value_ value to set for this attribute
   */
  public void setName(String value_) 
  {
    this.name.setValue(value_);
  }

  /**
   * Get value of the datatype attribute of this Attr element, method is
   * equivalent to datatype.getValue()
   *
   * @return String value of attribute
   */
  public String getDatatype() 
  {
    return datatype.getValue();
  }

  /**
   * Set value of the datatype attribute of this Attr element, method is
   * equivalent to datatype.setValue(value_)
   *
   * @param value_ value to set for this attribute
   */
  public void setDatatype(String value_) 
  {
    this.datatype.setValue(value_);
  }

  /**
   * Get value of the remark attribute of this Attr element, method is
   * equivalent to remark.getValue()
   *
   * @return String value of attribute
   */
  public String getRemark() 
  {
    return remark.getValue();
  }

  /**
   * Set value of the remark attribute of this Attr element, method is
   * equivalent to remark.setValue(value_)
   *
   * @param value_ value to set for this attribute
   */
  public void setRemark(String value_) 
  {
    this.remark.setValue(value_);
  }

  /**
   * Method used to marshal this Attr element and is used to
   * generate the XML of element and all its children
   * and is used internally by other marshaling methods.
   *
   * @return Element root element of this data object
   */
  @Override
  public Element marshal() 
  {
    // Starts from the element the base class builds, then appends the attributes. They are written
    // in the order name, datatype, remark.
    Element elem = super.marshal();

    elem.addAttribute(name.marshal());
    elem.addAttribute(datatype.marshal());
    elem.addAttribute(remark.marshal());
    return elem;
  }

  /**
   * Method used to unmarshal this Attr element and is used to process
   * the XML of element and all its children and is used internally by
   * other unmarshaling methods.
   *
   * @param elem  root element of the XML fragment
   * @return an instance of Attr
   */
  public static Attr unmarshal(Element elem) 
  {
    // The base class populates a fresh Attr from the element. If that yields null, null is
    // returned before any attribute is read.
    Attr attr = (Attr)EmptyElement.unmarshal(elem,new Attr());

    if (attr == null) 
    {
      return null;
    }

    // Attributes are looked up by the same names marshal writes, so a marshalled Attr reads back
    // with the same values.
    attr.name.setValue(elem.getAttribute("name"));
    attr.datatype.setValue(elem.getAttribute("datatype"));
    attr.remark.setValue(elem.getAttribute("remark"));
    return attr;
  }

  /**
   * Method used to validate this Attr element and is used internally by
   * other validation/unmarshaling methods.
   *
   * @param  firstError whether or not to stop at the first validation error
   * @return ErrorList for this element
   */
  public ErrorList validate(boolean firstError) 
  {
    // Nothing is ever added to this list, so the method always returns null. The REQUIRED
    // attributes are not checked here.
    ErrorList errors = new ErrorList();

    return errors.size() == 0 ? null : errors;
  }

  /**
   * Method used to retrieve the XML element tag name of this Attr element
   * and is used internally by Toolkit.
   *
   * @return String the XML tag name for this element
   */
  public String get_TagName() 
  {
    return _tagName;
  }
}
