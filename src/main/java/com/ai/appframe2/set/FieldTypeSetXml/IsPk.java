/*
 * Binds the text of an IsPk XML element: unmarshal fills a new IsPk from an element through
 * TextElement, and get_TagName reports the tag "IsPk".
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class IsPk extends TextElement {
  public static String _tagName = "IsPk";
  
  public IsPk() {
  }
  
  public IsPk(String text) {
    super(text);
  }
  
  public static IsPk unmarshal(Element elem) {
    IsPk __objBOName = (IsPk) TextElement.unmarshal(elem, new IsPk());
    return __objBOName;
  }

  public String get_TagName() {
    return _tagName;
  }

}
