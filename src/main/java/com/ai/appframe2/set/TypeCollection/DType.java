/*
 * Maps the DType XML element: its text plus an optional JavaDataType attribute. marshal and
 * unmarshal let TextElement handle the tag and text, then add or copy the attribute.
 */
package com.ai.appframe2.set.TypeCollection;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class DType extends TextElement
{
  public static String _tagName = "DType";

  //attributes
  public Attribute JavaDataType = new Attribute("JavaDataType", "CDATA", "IMPLIED", "");

  // constructors
  public DType()
  {
  }

  public DType(String text)
  {
    super(text);
  }

  // accessors
  public String getJavaDataType()
  {
    return JavaDataType.getValue();
  }
  public void setJavaDataType(String value_)
  {
    JavaDataType.setValue(value_);
  }

  public Element marshal()
  {
    Element elem = super.marshal();
    // Without this line the marshalled element carries no JavaDataType.
    elem.addAttribute(JavaDataType.marshal());
    return elem;
  }

  public static DType unmarshal(Element elem)
  {
    DType __objWEBROOT = (DType) TextElement.unmarshal(elem, new DType());
    // The attribute is copied only when the base unmarshal returned an object.
    if(__objWEBROOT != null)
    {
      __objWEBROOT.JavaDataType.setValue(elem.getAttribute("JavaDataType"));
    }
    return __objWEBROOT;
  }

  public ErrorList validate(boolean firstError)
  {
      ErrorList errors = new ErrorList();
  
    // Null stands for no errors; nothing is ever added to the list, so the result is always null.
    return (errors.size() == 0) ? null : errors;
  }

  public String get_TagName()
  {
    return _tagName;
  }
}
