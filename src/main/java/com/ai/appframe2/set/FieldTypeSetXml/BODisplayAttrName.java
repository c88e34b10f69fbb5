/*
 * Holds the text of a BODisplayAttrName element; with no attributes or children of its own,
 * reading and writing are left to the text-element base, and get_TagName gives the tag name.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class BODisplayAttrName extends TextElement {
  public static String _tagName = "BODisplayAttrName";
  
  public BODisplayAttrName() {
  }
  
  public BODisplayAttrName(String text) {
    super(text);
  }
  
  public static BODisplayAttrName unmarshal(Element elem) {
    BODisplayAttrName __objBODisplayAttrName = (BODisplayAttrName) TextElement.unmarshal(elem, new BODisplayAttrName());
    return __objBODisplayAttrName;
  }

  public String get_TagName() {
    return _tagName;
  }

}
