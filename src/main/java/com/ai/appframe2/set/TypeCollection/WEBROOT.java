/*
 * Represents the WEBROOT text element together with its MainCtrl attribute. marshal adds the
 * attribute to the text element that TextElement builds, unmarshal copies the attribute back from
 * the source element, and validate performs no checks.
 */
package com.ai.appframe2.set.TypeCollection;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class WEBROOT extends TextElement
{
  public static String _tagName = "WEBROOT";

  //attributes
  public Attribute MainCtrl = new Attribute("MainCtrl", "CDATA", "REQUIRED", "");

  // constructors
  public WEBROOT()
  {
  }

  public WEBROOT(String text)
  {
    super(text);
  }

  // accessors
  public String getMainCtrl()
  {
    return MainCtrl.getValue();
  }
  public void setMainCtrl(String value_)
  {
    MainCtrl.setValue(value_);
  }

  public Element marshal()
  {
    Element elem = super.marshal();
    elem.addAttribute(MainCtrl.marshal());
    return elem;
  }

  public static WEBROOT unmarshal(Element elem)
  {
    // TextElement.unmarshal fills in the text of the new instance; MainCtrl is copied only when
    // that call returns an object.
    WEBROOT __objWEBROOT = (WEBROOT) TextElement.unmarshal(elem, new WEBROOT());
    if(__objWEBROOT != null)
    {
      __objWEBROOT.MainCtrl.setValue(elem.getAttribute("MainCtrl"));
    }
    return __objWEBROOT;
  }

  public ErrorList validate(boolean firstError)
  {
      ErrorList errors = new ErrorList();
  
    return (errors.size() == 0) ? null : errors;
  }

  public String get_TagName()
  {
    return _tagName;
  }
}
