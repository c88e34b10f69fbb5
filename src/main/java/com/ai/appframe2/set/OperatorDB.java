/*
 * Describes a configured page operation: its name, title, type, action and enabled flag, its
 * parameter list, its default edit type, the business object and operation it calls, and where it
 * jumps to.
 */
package com.ai.appframe2.set;

public interface OperatorDB
{
  /**
   * 操作名称
   */
  public String getName();
  
  /**
   * Returns the jump model string, which pairs with getJumpView below.
   */
  public String getJumpModel();

  /**
   * 操作标题
   */
  public String getTitle();

  /**
   * 返回参数列表
   */
  public OpParameterDB[] getParameters();

  /**
   * 返回第index个参数
   */
  public OpParameterDB getParameters(int aIndex);

  /**
   * 返回默认EditType
   */
  public EditType getDefaultEditType();

  /**
   * 返回操作类型
   */
  public String getType();

  /**
   * 返回操作
   */
  public String getAction();

  /**
   * 返回是否生效
   */
  public boolean getIsEnabled();

  /**
   * 返回参数个数
   */
  public int getParameterCount();

  /**
   * 返回对应的BO
   */
  public String getBOName();

  /**
   * 返回对应的BO的操作
   */
  public String getBOOPName();

  /**
   * 返回是否为RowSet操作
   */
  public boolean isRowSetAction();
  
  /**
   * 返回打开的跳转页面
   */
  public String getJumpView();
}
