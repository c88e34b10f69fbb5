/*
 * Holds an operation parameter as plain string fields, each starting as an empty string and
 * replaced by the constructor or the setters without checks.
 */
package com.ai.appframe2.set;

public class OpParameterDBImpl implements OpParameterDB
{
  private String name = "";
  private String value = "";
  private String commandName = "";
  private String type = "";
  private String argName = "";
  private String commandRemark = "";
  private String argRemark = "";

  public OpParameterDBImpl()
  {
  }

  /**
   * Mind the argument order: aArgRe fills the argument remark and aComRe the command remark, the
   * reverse of the field order above; null arguments are stored as given.
   */
  public OpParameterDBImpl(String aName, String aValue, String aType, String aCommandName, String aArgName, String aArgRe, String aComRe)
  {
    name = aName;
    value = aValue;
    type = aType;
    commandName = aCommandName;
    argName = aArgName;
    argRemark = aArgRe;
    commandRemark = aComRe;
  }

  /**
   * Stores the value, null included, and always reports true; setValue behaves the same way.
   */
  public boolean setName(String aName)
  {
    name = aName;
    return true;
  }

  public boolean setValue(String aValue)
  {
    value = aValue;
    return true;
  }

  public String getName()
  {
    return name;
  }

  public String getValue()
  {
    return value;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String aType)
  {
    type = aType;
  }

  public String getBOCommandName()
  {
    return this.commandName;
  }

  public void setBOCommandName(String aName)
  {
    this.commandName = aName;
  }

  public String getBOArgName()
  {
    return this.argName;
  }

  public void setBOArgName(String aName)
  {
    argName = aName;
  }

  /**
   * getBOCommandReamrk and setBOCommandReamrk read and write the same commandRemark field that the
   * constructor's last argument fills.
   */
  public String getBOCommandReamrk()
  {
    return this.commandRemark;
  }

  public String getBOArgRemark()
  {
    return this.argRemark;
  }

  public void setBOCommandReamrk(String aRemark)
  {
    this.commandRemark = aRemark;
  }

  public void setBOArgRemark(String aRemark)
  {
    argRemark = aRemark;
  }
}
