/*
 * Wraps the text of a DataSource element; DataSet treats it as optional, validating it only when
 * present and writing it after SqlString when marshalling.
 */
package com.ai.appframe2.listdatasource.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class DataSource extends TextElement {

   public static String _tagName = "DataSource";
   
   public DataSource() { }

   public DataSource(String text) { super(text); }

   public static DataSource unmarshal(Element elem) {
      DataSource __objDataSource = (DataSource)TextElement.unmarshal(elem, new DataSource());
      return __objDataSource;
   }

   public String get_TagName() { return _tagName; }
}
