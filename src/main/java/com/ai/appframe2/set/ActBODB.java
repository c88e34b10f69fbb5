/*
 * Describes an ActBO entry by a name and an attribute, which are joined into a full name.
 */
package com.ai.appframe2.set;

public interface ActBODB {

  public final static char ACTBO_SPLIT_CHAR='$';

  public String getName();

  public String toString();

  public String getAttr();

  public String getAttrFullName();

  public ActBODB clones();
}
