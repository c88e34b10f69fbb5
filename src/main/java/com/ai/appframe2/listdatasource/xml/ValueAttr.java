/*
 * Text-only ValueAttr element: unmarshal fills a new instance through TextElement.unmarshal, and
 * get_TagName supplies the tag name.
 */
package com.ai.appframe2.listdatasource.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class ValueAttr extends TextElement {
  public static String _tagName = "ValueAttr";

  public ValueAttr() {
    super();
  }

  public ValueAttr(String text) {
    super(text);
  }

  public static ValueAttr unmarshal(Element elem) {
    ValueAttr __objValueAttr = (ValueAttr) TextElement.unmarshal(elem, new ValueAttr());
    return __objValueAttr;
  }

  public String get_TagName() {
    return _tagName;
  }
}
