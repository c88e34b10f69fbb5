/*
 * Carries the text of a Conditon element built by unmarshal; DataSet.validate treats this child as
 * required and reports an ElementError when it is missing.
 */
package com.ai.appframe2.listdatasource.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Conditon extends TextElement {

   public static String _tagName = "Conditon";
   
   public Conditon() { }

   public Conditon(String text) { super(text); }

   public static Conditon unmarshal(Element elem) {
      Conditon __objConditon = (Conditon)TextElement.unmarshal(elem, new Conditon());
      return __objConditon;
   }

   public String get_TagName() { return _tagName; }
}
