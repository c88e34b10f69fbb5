/*
 * Describes a data type by name, length, decimals and Java type, with a copy method.
 */
package com.ai.appframe2.set;

public interface DataTypeDB {

  public String getName();
  public String getMaxLength();
  public String getDecimal();
  public String toXmlString();
  public String getJavaDataType();

  public DataTypeDB clones();
}
