/*
 * Describes one operation parameter: its name, value and type, plus the business-object command
 * and argument it maps to and their remarks.
 */
package com.ai.appframe2.set;

public interface OpParameterDB
{
  /**
   * 参数名称
   */
  public String getName();

  /**
   * 参数值
   */
  public String getValue();

  /**
   * 返回类型
   */
  public String getType();

  /**
   * 返回配置的对应BO的Command
   */
  public String getBOCommandName();

  /**
   * 返回配置的对应BO的参数名
   */
  public String getBOArgName();

  /**
   * 返回配置的对应BO的Command说明
   */
  public String getBOCommandReamrk();

  /**
   * 返回配置的对应BO的参数说明
   */
  public String getBOArgRemark();
}
