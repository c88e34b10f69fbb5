/*
 * Wraps the text-only BOAttrName element; unmarshal hands a fresh instance to the shared
 * text-element routine, and get_TagName supplies the tag used when writing.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class BOAttrName extends TextElement {
  public static String _tagName = "BOAttrName";
  
  public BOAttrName() {
  }
  
  public BOAttrName(String text) {
    super(text);
  }
  
  public static BOAttrName unmarshal(Element elem) {
    BOAttrName __objBOAttrName = (BOAttrName) TextElement.unmarshal(elem, new BOAttrName());
    return __objBOAttrName;
  }

  public String get_TagName() {
    return _tagName;
  }

}
