/*
 * Binds the text of an ID XML element: unmarshal fills a new ID from an element through
 * TextElement, and get_TagName reports the tag "ID".
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class ID extends TextElement {
  public static String _tagName = "ID";
  
  public ID() {
  }
  
  public ID(String text) {
    super(text);
  }
  
  public static ID unmarshal(Element elem) {
    ID __objBOName = (ID) TextElement.unmarshal(elem, new ID());
    return __objBOName;
  }

  public String get_TagName() {
    return _tagName;
  }

}
