package com.ai.appframe2.set;

import com.ai.appframe2.common.Util;

/**
 * The edit type of a field or an operator (DBEdit, DBCheckBox, DBListBox, DBOpenWin, DBSpan, DBHtml ...),
 * with the values a check box stands for when checked and unchecked.
 */
public class EditTypeDBImpl implements EditType {

  private String name, checkValue, unCheckValue;

  public EditTypeDBImpl() {
    name = "";
  }

  public EditTypeDBImpl(String aName) {
    name = aName;
  }

  public void setName(String aName) {
    name = aName;
  }

  public String getName() {
    return name;
  }

  public boolean isDBHtml() {
    return TYPE_DBHTML.equalsIgnoreCase(name);
  }

  public String getCheckValue() {
    return checkValue;
  }

  public void setCheckValue(String aValue) {
    checkValue = aValue;
  }

  public String getUnCheckValue() {
    return unCheckValue;
  }

  public void setUnCheckValue(String aValue) {
    unCheckValue = aValue;
  }

  /** The edit type as its element of a .set file. */
  public String toXmlString() {
    StringBuilder sb = new StringBuilder("<EditType");
    if (checkValue != null)
      sb.append(" CheckValue=\"").append(Util.checkAndTransStr(checkValue)).append("\"");
    if (unCheckValue != null)
      sb.append(" UnCheckValue=\"").append(Util.checkAndTransStr(unCheckValue)).append("\"");
    return sb.append(">").append(Util.checkAndTransStr(name)).append("</EditType>").toString();
  }

  public EditType clones() {
    EditTypeDBImpl reObj = new EditTypeDBImpl(name);
    reObj.setCheckValue(checkValue);
    reObj.setUnCheckValue(unCheckValue);
    return reObj;
  }
}
