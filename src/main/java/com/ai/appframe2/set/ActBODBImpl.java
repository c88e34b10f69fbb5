/*
 * Mutable ActBODB whose name and attribute start as empty strings. The full name joins them with
 * '$', so name "Order" and attribute "Id" give "Order$Id".
 */
package com.ai.appframe2.set;

public class ActBODBImpl implements ActBODB {

  private String m_attr = "";
  private String m_name = "";

  public static void main(String[] args) {
    new ActBODBImpl();
  }

  public ActBODBImpl() {
  }

  public String getName() {
    return m_name;
  }

  public String toString(){
    return this.getName();
  }

  public String getAttr() {
    return m_attr;
  }

  public String getAttrFullName() {
    return m_name + ActBODB.ACTBO_SPLIT_CHAR + m_attr;

  }

  public void setName(String aName) {
    m_name = aName;
  }

  public void setAttr(String aName) {
    m_attr = aName;
  }

  /**
   * Returns a new object with the same name and attribute. Later setter calls on either object do
   * not affect the other.
   */
  public ActBODB clones() {

    ActBODBImpl reObj = new ActBODBImpl();
    reObj.setAttr(this.getAttr());
    reObj.setName(this.getName());

    return reObj;

  }

}
