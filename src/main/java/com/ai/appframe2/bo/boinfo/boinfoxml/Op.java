package com.ai.appframe2.bo.boinfo.boinfoxml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class Op extends EmptyElement 
{
  public static String _tagName = "op";
  /**
   * Attribute holder for attribute "name" of type NMTOKEN
   */
  public Attribute name = new Attribute("name","NMTOKEN","REQUIRED","");
  /**
   * Attribute holder for attribute "isquery" of type NMTOKEN
   */
  public Attribute isquery = new Attribute("isquery","NMTOKEN","REQUIRED","");
  /**
   * Attribute holder for attribute "title" of type NMTOKEN
   */
  public Attribute title = new Attribute("title","NMTOKEN","REQUIRED","");

  /**
   * Default no-arg constructor for Op
   */
  public Op() 
  {
  }

  /**
   * Alternate constructor for class Op.
   *
   * @param state  whether or not to populate the object state
   */
  public Op(boolean state) 
  {
    super(state);
  }

  /**
   * Get value of the name attribute of this Op element, method is
   * equivalent to name.getValue()
   *
   * @return String value of attribute
   */
  public String getName() 
  {
    return name.getValue();
  }

  /**
   * Set value of the name attribute of this Op element, method is
   * equivalent to name.setValue(value_)
   *
   * @param value_ value to set for this attribute
   */
  public void setName(String value_) 
  {
    this.name.setValue(value_);
  }

  /**
   * Get value of the title attribute of this Op element, method is
   * equivalent to title.getValue()
   *
   * @return String value of attribute
   */
  public String getTitle() 
  {
    return title.getValue();
  }

  /**
   * Set value of the title attribute of this Op element, method is
   * equivalent to title.setValue(value_)
   *
   * @param value_ value to set for this attribute
   */
  public void setTitle(String value_) 
  {
    this.title.setValue(value_);
  }

  /**
   * Get value of the isquery attribute of this Op element, method is
   * equivalent to isquery.getValue()
   *
   * @return String value of attribute
   */
  public String getIsquery() 
  {
    return isquery.getValue();
  }

  /**
   * Set value of the isquery attribute of this Op element, method is
   * equivalent to isquery.setValue(value_)
   *
   * @param value_ value to set for this attribute
   */
  public void setIsquery(String value_) 
  {
    this.isquery.setValue(value_);
  }

  /**
   * Method used to marshal this Op element and is used to
   * generate the XML of element and all its children
   * and is used internally by other marshaling methods.
   *
   * @return Element root element of this data object
   */
  @Override
  public Element marshal() 
  {
    Element elem = super.marshal();

    elem.addAttribute(name.marshal());
    elem.addAttribute(isquery.marshal());
    elem.addAttribute(title.marshal());
    return elem;
  }

  /**
   * Method used to unmarshal this Op element and is used to process
   * the XML of element and all its children and is used internally by
   * other unmarshaling methods.
   *
   * @param elem  root element of the XML fragment
   * @return an instance of Op
   */
  public static Op unmarshal(Element elem) 
  {
    Op op = (Op)EmptyElement.unmarshal(elem,new Op());

    if (op == null) 
    {
      return null;
    }

    op.name.setValue(elem.getAttribute("name"));
    op.isquery.setValue(elem.getAttribute("isquery"));
    op.title.setValue(elem.getAttribute("title"));
    return op;
  }

  /**
   * Method used to validate this Op element and is used internally by
   * other validation/unmarshaling methods.
   *
   * @param  firstError whether or not to stop at the first validation error
   * @return ErrorList for this element
   */
  public ErrorList validate(boolean firstError) 
  {
    ErrorList errors = new ErrorList();

    return errors.size() == 0 ? null : errors;
  }

  /**
   * Method used to retrieve the XML element tag name of this Op element
   * and is used internally by Toolkit.
   *
   * @return String the XML tag name for this element
   */
  public String get_TagName() 
  {
    return _tagName;
  }
}
