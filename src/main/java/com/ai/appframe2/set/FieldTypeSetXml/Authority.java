/*
 * Maps a text-only element tagged Authority to an object; unmarshal fills a new instance from the
 * element's text through the shared text-element routine.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Authority extends TextElement {
  public static String _tagName = "Authority";
  
  public Authority() {
  }
  
  public Authority(String text) {
    super(text);
  }
  
  public static Authority unmarshal(Element elem) {
    Authority __objAuthority = (Authority) TextElement.unmarshal(elem, new Authority());
    return __objAuthority;
  }

  public String get_TagName() {
    return _tagName;
  }

}
