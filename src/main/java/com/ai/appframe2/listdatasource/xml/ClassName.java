/*
 * Wraps the text of a ClassName element; DataSet.unmarshal selects this class when a child's name
 * equals _tagName, then stores it through setClassName.
 */
package com.ai.appframe2.listdatasource.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class ClassName extends TextElement {

   public static String _tagName = "ClassName";
   
   public ClassName() { }

   public ClassName(String text) { super(text); }

   public static ClassName unmarshal(Element elem) {
      ClassName __objClassName = (ClassName)TextElement.unmarshal(elem, new ClassName());
      return __objClassName;
   }

   public String get_TagName() { return _tagName; }
}
