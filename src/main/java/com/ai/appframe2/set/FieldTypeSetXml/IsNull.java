/*
 * Binds the text of an IsNull XML element: unmarshal fills a new IsNull from an element through
 * TextElement, and get_TagName reports the tag "IsNull".
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class IsNull extends TextElement {
  public static String _tagName = "IsNull";
  
  public IsNull() {
  }
  
  public IsNull(String text) {
    super(text);
  }
  
  public static IsNull unmarshal(Element elem) {
    IsNull __objBOName = (IsNull) TextElement.unmarshal(elem, new IsNull());
    return __objBOName;
  }

  public String get_TagName() {
    return _tagName;
  }

}
