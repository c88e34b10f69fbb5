/*
 * XML text element for the Name tag, read and written through the Borland XML toolkit's
 * TextElement.
 */
package com.ai.appframe2.listdatasource.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Name extends TextElement {

   public static String _tagName = "Name";
   
   public Name() { }

   public Name(String text) { super(text); }

   public static Name unmarshal(Element elem) {
      // Fills a fresh Name from the element and casts the toolkit's result back to Name.
      Name __objBOName = (Name)TextElement.unmarshal(elem, new Name());
      return __objBOName;
   }

   public String get_TagName() { return _tagName; }
}
