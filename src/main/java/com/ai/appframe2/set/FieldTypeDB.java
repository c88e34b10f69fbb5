/*
 * Describes one field: its ids, title, data types, default edit type, key and null rules, BO and
 * ActBO bindings, list sources, authority, display order, visibility and width.
 */
package com.ai.appframe2.set;

public interface FieldTypeDB {

  /**
   * A fixed sequence value named for fields whose order is undefined.
   */
  public static final int FIELD_SEQ_UNDEFINED = 100;

  /**
   * A fixed negative sequence value named for invisible fields.
   */
  public static final int FIELD_SEQ_INVISIBLED = -100;

  public String getId();

  //用于FieldTypeDB的查找
  public String getIdNumber();

  public String getName();

  public String getTitle();

  public String getOrignialTitle();

  public EditType getDefaultEditType();

  public DataTypeDB getIDDataType();

  public DataTypeDB getDataType();

  public String getAuthority();

  public boolean getIsNull();

  public boolean getIsPk();

  public String getDefaultId();

  public String getDefaultValue();

  public String getBOName();

  public String getBOAttrName();

  public String[] getActBONames();

  public String[] getActBOAttrNames();

  public int getActBOCount();

  public String getActBOName(int index);

  public String getActBOAttrName(int index);

  /**
   * This overload looks up the attribute by ActBO name instead of by position.
   */
  public String getActBOAttrName(String actBOName);

  public String getBODisplayAttrName();

  public ListDataSourceDB getListDataSource();

  public ListDataSourceDB getChildListSource();

  public boolean getIsEnabled();

  public String getLinkOpName();

  public int getDisplaySeq();

  public boolean isGridVisible();

  public boolean isFormVisible();

  public boolean isNewFormVisible();

  public FieldTypeDB clones();

  public String toXmlString();

  /**
   * Takes an edit type by name and reports the outcome as a boolean.
   */
  public boolean setDefaultEditType(String editTypeName);

  public String getWidth();

  public void setWidth(String width);
}
