/*
 * Describes how a field is edited: a name, check and uncheck values, and a test for the DBHtml
 * type.
 */
package com.ai.appframe2.set;

public interface EditType {
	String TYPE_DBHTML = "DBHtml";
	
  public String getName();

  public boolean isDBHtml();

  public String getCheckValue();

  public String getUnCheckValue();

  public String toXmlString();

  public EditType clones();

}
