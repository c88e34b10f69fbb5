/*
 * Text-only element tagged ChildName; unmarshal copies an element's text into a new instance
 * through the base class, and Child holds at most one.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class ChildName extends TextElement {
  public static String _tagName = "ChildName";
  
  public ChildName() {
  }
  
  public ChildName(String text) {
    super(text);
  }
  
  public static ChildName unmarshal(Element elem) {
    ChildName __objChildName = (ChildName) TextElement.unmarshal(elem, new ChildName());
    return __objChildName;
  }

  public String get_TagName() {
    return _tagName;
  }

}
