/*
 * Implements OperatorDB with plain fields and an array of OpParameterDB. The indexed and
 * object-based edits and the adds copy the array into an ArrayList, change the list and convert it
 * back, so after such an edit the field points to a fresh array. Most of these edits need a
 * non-empty array and return false otherwise, while the add methods also start from nothing.
 */
package com.ai.appframe2.set;

import java.util.ArrayList;
import java.util.Arrays;

public class OperatorDBImpl implements OperatorDB
{
  private String       name;
  private String       title;
  /**
   * Stays null until parameters are set or added; getParameterCount reads null as zero.
   */
  private OpParameterDB[] opParameterArray;
  private EditType     defaultEditType;
  private String       type;
  private String       action;
  private String       boName;
  private String       boOpName;
  /**
   * Both boolean flags start false until their setters run.
   */
  private boolean      isEnabled;
  private boolean      isRowSetAction;
  private String       jumpModel;
  private String jumpView;
  
  public OperatorDBImpl()
  {
  }

  public boolean setName(String aName)
  {
    this.name = aName;
    return true;
  }
  
  public String getJumpModel()
  {
    return jumpModel;
  }
  
  public String getJumpView()
	{
		return jumpView;
	}
  
  public void setJumpView(String aViewName)
	{
   this.jumpView=aViewName;
  }
  
  
  public void setJumpModel(String aModel)
  {
    this.jumpModel = aModel; 
  }
  
  public boolean setTitle(String aTitle)
  {
    this.title = aTitle;
    return true;
  }

  /**
   * Stores the caller's array itself, so later changes to that array show through getParameters().
   */
  public boolean setParameters(OpParameterDB[] aPa)
  {
    this.opParameterArray = aPa;
    return true;
  }

  public boolean setDefaultEditType(EditType aType)
  {
    this.defaultEditType = aType;
    return true;
  }

  /**
   * Works only on a non-empty array; an index outside it makes ArrayList.set throw
   * IndexOutOfBoundsException before the field is replaced.
   */
  public boolean setParameter(int aIndex, OpParameterDB aPa)
  {
    if(this.opParameterArray != null && this.opParameterArray.length!=0)
    {
      ArrayList tmpList = new ArrayList(Arrays.asList(opParameterArray));
      tmpList.set(aIndex,aPa);
      this.opParameterArray = (OpParameterDB[])tmpList.toArray(new OpParameterDB[0]);
      return true;
    }
    return false;
  }

  /**
   * A null or empty array starts a new list, so the first add yields a one-element array.
   */
  public boolean addParameter(OpParameterDB aPa)
  {
    ArrayList tmpList;
    if(this.opParameterArray != null && this.opParameterArray.length!=0)
    {
      tmpList = new ArrayList(Arrays.asList(opParameterArray));
    }
    else
    {
      tmpList = new ArrayList();
    }

    tmpList.add(aPa);
    this.opParameterArray = (OpParameterDB[])tmpList.toArray(new OpParameterDB[0]);
    return true;
  }

  /**
   * Builds an OpParameterDBImpl from the arguments, passed in that constructor's order, and
   * appends it.
   */
  public boolean addParameter(String aPName, String aPValue, String aType, String aCommand,
                              String aArg, String aArgRemark, String aComRemark)
  {
    ArrayList tmpList;
    if(this.opParameterArray != null && this.opParameterArray.length!=0)
    {
      tmpList = new ArrayList(Arrays.asList(opParameterArray));
    }
    else
    {
      tmpList = new ArrayList();
    }

    tmpList.add(new OpParameterDBImpl(aPName, aPValue, aType, aCommand, aArg, aArgRemark, aComRemark));
    this.opParameterArray = (OpParameterDB[])tmpList.toArray(new OpParameterDB[0]);
    return true;
  }

  /**
   * Removes the first element equal to aPa, and since OpParameterDBImpl keeps Object.equals this
   * means the same instance; with a non-empty array the result is true even when nothing matched.
   */
  public boolean removeParameter(OpParameterDB aPa)
  {
    if(this.opParameterArray != null && this.opParameterArray.length!=0)
    {
      ArrayList tmpList = new ArrayList(Arrays.asList(opParameterArray));
      tmpList.remove(aPa);
      this.opParameterArray = (OpParameterDB[])tmpList.toArray(new OpParameterDB[0]);
      return true;
    }
    return false;
  }

  public boolean removeParameter(String aName){
    return true;
  }

  /**
   * An index outside the array makes ArrayList.remove throw before the field is replaced.
   */
  public boolean removeParameter(int aIndex)
  {
    if(this.opParameterArray != null && this.opParameterArray.length!=0)
    {
      ArrayList tmpList = new ArrayList(Arrays.asList(opParameterArray));
      tmpList.remove(aIndex);
      this.opParameterArray = (OpParameterDB[])tmpList.toArray(new OpParameterDB[0]);
      return true;
    }
    return false;
  }

  /**
   * Leaves a zero-length array rather than null, so getParameters() then returns an empty array;
   * false means there was nothing to clear.
   */
  public boolean cleraParameter()
  {
    if(this.opParameterArray != null && this.opParameterArray.length!=0)
    {
      ArrayList tmpList = new ArrayList(Arrays.asList(opParameterArray));
      tmpList.clear();
      this.opParameterArray = (OpParameterDB[])tmpList.toArray(new OpParameterDB[0]);
      return true;
    }
    return false;
  }

  public String getName()
  {
    return this.name;
  }

  public String getTitle()
  {
    return this.title;
  }

  /**
   * Returns null both when no parameters exist and when aIndex is out of range, so a caller cannot
   * tell the two cases apart.
   */
  public OpParameterDB getParameters(int aIndex)
  {
    if(this.opParameterArray != null && this.opParameterArray.length!=0)
    {
      if(aIndex>=0 && aIndex<this.opParameterArray.length)
      {
        return this.opParameterArray[aIndex];
      }
      else
      {
        return null;
      }
    }
    else
    {
      return null;
    }
  }

  /**
   * Returns the internal array itself, or null when no parameters were ever set or added.
   */
  public OpParameterDB[] getParameters()
  {
    return this.opParameterArray;
  }

  public EditType getDefaultEditType()
  {
    return this.defaultEditType;
  }

  public String getType()
  {
    return this.type;
  }

  public String getAction()
  {
    return this.action;
  }

  public void setType(String aType)
  {
    type = aType;
  }

  public void setAction(String aAction)
  {
    action = aAction;
  }

  public boolean getIsEnabled()
  {
    return this.isEnabled;
  }

  public void setIsEnabled(boolean aFlag)
  {
    this.isEnabled = aFlag;
  }

  public int getParameterCount()
  {
    if(opParameterArray==null)
    {
      return 0;
    }
    else
    {
      return opParameterArray.length;
    }
  }

  /**
   * Renders as the operation name, which is null until setName runs.
   */
  public String toString()
  {
    return this.getName();
  }

  /**
   * 返回对应的BO
   */
  public String getBOName(){
    return this.boName;
  }
  /**
   * 返回对应的BO的操作
   */
  public String getBOOPName(){
    return this.boOpName;
  }

  public void setBOName(String aName){
    this.boName = aName;
  }
  public void setBOOPName(String aName){
    this.boOpName = aName;
  }

  public boolean isRowSetAction()
  {
    return isRowSetAction;
  }
  public void setIsRowSetAction(boolean aRowSetActionFlag)
  {
    isRowSetAction = aRowSetActionFlag;
  }
}
