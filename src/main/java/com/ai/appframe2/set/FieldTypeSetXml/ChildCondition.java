/*
 * Text-only element tagged ChildCondition; unmarshal fills a new instance from the element through
 * the shared text-element routine, and Child holds at most one of these.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class ChildCondition extends TextElement {
  public static String _tagName = "ChildCondition";
  
  public ChildCondition() {
  }
  
  public ChildCondition(String text) {
    super(text);
  }
  
  public static ChildCondition unmarshal(Element elem) {
    ChildCondition __objChildCondition = (ChildCondition) TextElement.unmarshal(elem, new ChildCondition());
    return __objChildCondition;
  }

  public String get_TagName() {
    return _tagName;
  }

}
