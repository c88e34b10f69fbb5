/*
 * Text-only element tagged BOName; unmarshal copies an element's text into a new instance through
 * the base class, which also holds the text value.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class BOName extends TextElement {
  public static String _tagName = "BOName";
  
  public BOName() {
  }
  
  public BOName(String text) {
    super(text);
  }
  
  public static BOName unmarshal(Element elem) {
    BOName __objBOName = (BOName) TextElement.unmarshal(elem, new BOName());
    return __objBOName;
  }

  public String get_TagName() {
    return _tagName;
  }

}
