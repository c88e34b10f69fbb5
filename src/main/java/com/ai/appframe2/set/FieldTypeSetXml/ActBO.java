/*
 * Binds a text element that carries two required NMTOKEN attributes, Name and Attr, to a Java
 * object. marshal writes the text and then both attributes, and unmarshal reads them back under
 * the same attribute names.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class ActBO extends TextElement {
  public static String _tagName = "ActBO";
  
  public Attribute Name;
  public Attribute Attr;
  
  /**
   * Both constructors build the two attribute descriptors with an empty default, so the getters
   * work before any value is set.
   */
  public ActBO() {
    Name = new Attribute("Name","NMTOKEN","REQUIRED","");
    Attr = new Attribute("Attr","NMTOKEN","REQUIRED","");
  }
  
  public ActBO(String text) {
    super(text);
    Name = new Attribute("Name","NMTOKEN","REQUIRED","");
    Attr = new Attribute("Attr","NMTOKEN","REQUIRED","");
  }
  
  public String getName() {
    return Name.getValue();
  }

  public void setName(String value_) {
    Name.setValue(value_); 
  }

  public String getAttr() {
    return Attr.getValue();
  }

  public void setAttr(String value_) {
    Attr.setValue(value_); 
  }

  public Element marshal() {
    Element elem = super.marshal();
    elem.addAttribute(Name.marshal());
    elem.addAttribute(Attr.marshal());
    return elem;
  }

  public static ActBO unmarshal(Element elem) {
    ActBO __objActBO = (ActBO) TextElement.unmarshal(elem, new ActBO());
    if (__objActBO == null) {
      return null;
    }
    __objActBO.Name.setValue(elem.getAttribute("Name"));
    __objActBO.Attr.setValue(elem.getAttribute("Attr"));
    return __objActBO;
  }

  public ErrorList validate(boolean firstError) {
    // Nothing is ever added to the list, so validation reports no errors and returns null.
    ErrorList errors = new ErrorList();
    return (errors.size() == 0) ? null : errors;
  }

  public String get_TagName() {
    return _tagName;
  }

}
