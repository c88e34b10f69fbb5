/*
 * Binds the text of a Title XML element: unmarshal fills a new Title from an element through
 * TextElement, and get_TagName reports the tag "Title".
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Title extends TextElement {
  public static String _tagName = "Title";
  
  public Title() {
  }
  
  public Title(String text) {
    super(text);
  }
  
  public static Title unmarshal(Element elem) {
    Title __objBOName = (Title) TextElement.unmarshal(elem, new Title());
    return __objBOName;
  }

  public String get_TagName() {
    return _tagName;
  }

}
