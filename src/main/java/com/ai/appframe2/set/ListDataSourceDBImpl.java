/*
 * Implements ListDataSourceDB with plain fields and a parameter list in which each entry is a
 * four-slot ArrayList of name, type, value and remark. Parameter names are kept unique ignoring
 * case: addPara refuses a repeat, setPara updates the match in place, and setParaList rebuilds the
 * list through addPara. clones copies every field and gives the copy its own parameter entries.
 */
package com.ai.appframe2.set;

import java.util.ArrayList;

public class ListDataSourceDBImpl implements ListDataSourceDB
{
  private String name = "";
  private String disAttrName = "";
  private boolean isDynamic;
  private boolean isReferToDis;
  /**
   * Each element is an ArrayList whose slots 0 to 3 hold name, type, value and remark; the index
   * accessors below rely on that layout.
   */
  private ArrayList paraList = new ArrayList();
  private ArrayList paraRemarkList = new ArrayList();
   /*
    *  描述是返回的对象类型
    */
  private int type = LDS_TYPE_DS;
  /**
   * hasNull and nullID are read by ListDataSourceField to decide whether the rendered output gets
   * an extra null entry and which id that entry uses.
   */
  private boolean hasNull = false;
  private String nullID = "";
  public ListDataSourceDBImpl()
  {
  }

  /**
   * Starts with no parameters, since passing a null list makes setParaList clear the list.
   */
  public ListDataSourceDBImpl(String aName, boolean aDynamicFlag, boolean aReferToDisFlag)
  {
    this(aName,aDynamicFlag,aReferToDisFlag,null);
  }

    public int getType()
    {
        return type;
    }

    public void setType(int aType)
    {
        type = aType;
    }

  /**
   * The parameters are copied entry by entry through setParaList instead of keeping the caller's
   * list.
   */
  public ListDataSourceDBImpl(String aName, boolean aDynamicFlag, boolean aReferToDisFlag, ArrayList aParaList)
  {
    name = aName;
    isDynamic = aDynamicFlag;
    isReferToDis = aReferToDisFlag;
    setParaList(aParaList);
  }

  public void setName(String aName)
  {
    this.name = aName ==null?"": aName;
  }

  public void setIsDynamic(boolean aFlag)
  {
    this.isDynamic = aFlag;
  }

  public String getName()
  {
    return this.name;
  }

  public String getDisAttrName()
  {
    return this.disAttrName;
  }

  public void setDisAttrName(String aName)
  {
    this.disAttrName = aName == null ? "" : aName;
  }

  public boolean isReferToDis()
  {
    return this.isReferToDis;
  }

  public void setIsReferToDis(boolean aFlag)
  {
    this.isReferToDis = aFlag;
  }

  public boolean getIsDynamic()
  {
    return this.isDynamic;
  }

  public int getParaCount()
  {
    if ( this.paraList != null )
      return this.paraList.size();
    else
      return 0;
  }

  /**
   * Returns an empty string when the entry or its slot is null; an index outside 0 to
   * getParaCount()-1 makes ArrayList throw IndexOutOfBoundsException. The three accessors below
   * follow the same pattern for slots 1 to 3.
   */
  public String getParaName(int i)
  {
    return paraList.get(i) != null ? ( ( (ArrayList)paraList.get(i)).get(0) != null ? ( (ArrayList)paraList.get(i)).get(0).toString() : "") : "";
  }

  public String getParaType(int i)
  {
    return paraList.get(i) != null ? ( ( (ArrayList)paraList.get(i)).get(1) != null ? ( (ArrayList)paraList.get(i)).get(1).toString() : "") : "";
  }

  public String getParaValue(int i)
  {
    return paraList.get(i) != null ? ( ( (ArrayList)paraList.get(i)).get(2) != null ? ( (ArrayList)paraList.get(i)).get(2).toString() : "") : "";
  }

  public String getParaRemark(int i)
  {
    return paraList.get(i) != null ? ( ( (ArrayList)paraList.get(i)).get(3) != null ? ( (ArrayList)paraList.get(i)).get(3).toString() : "") : "";
  }

  /**
   * Scans all entries for the name ignoring case; if it is found, nothing is added and false is
   * returned, e.g. with "ID" present, adding "id" returns false.
   */
  public boolean addPara(String aName, String aType, String aValue,String aRemark)
  {
    boolean aFlag = false;
    for(int i=0;i<this.paraList.size();i++)
    {
      if(((ArrayList)this.paraList.get(i)).get(0).toString().equalsIgnoreCase(aName))
      {
        aFlag=true;
      }
    }
    if(!aFlag)
    {
      ArrayList tmpP = new ArrayList();
      tmpP.add(aName);
      tmpP.add(aType);
      tmpP.add(aValue);
      tmpP.add(aRemark);
      this.paraList.add(tmpP);
      return true;
    }
    return false;
  }

  public boolean removePara(int aIndex)
  {
    paraList.remove(aIndex);
    return true;
  }

  /**
   * Removes only the first entry whose name matches ignoring case and reports whether one was
   * found.
   */
  public boolean removePara(String aName)
  {
    for(int i=0;i<paraList.size();i++)
    {
      if(((ArrayList)paraList.get(i)).get(0).toString().equalsIgnoreCase(aName))
      {
        paraList.remove(i);
        return true;
      }
    }
    return false;
  }

  public boolean removeAllPara()
  {
    this.paraList.clear();
    return true;
  }

  /**
   * Replaces slot 0 of an existing entry in place; a bad index throws from ArrayList.get. The
   * three setters below do the same for slots 1 to 3.
   */
  public void setParaName(int aIndex,String aName)
  {
    ArrayList currPara = (ArrayList)paraList.get(aIndex);
    if(currPara !=null)
    {
      currPara.set(0,aName);
    }
  }

  public void setParaType(int aIndex,String aType)
  {
    ArrayList currPara = (ArrayList)paraList.get(aIndex);
    if(currPara !=null)
    {
      currPara.set(1,aType);
    }
  }

  public void setParaValue(int aIndex,String aValue)
  {
    ArrayList currPara = (ArrayList)paraList.get(aIndex);
    if(currPara !=null)
    {
      currPara.set(2,aValue);
    }
  }

  public void setParaRemark(int aIndex,String aRemark)
  {
    ArrayList currPara = (ArrayList)paraList.get(aIndex);
    if(currPara !=null)
  {
      currPara.set(3,aRemark);
    }
  }

  /**
   * Updates the first case-insensitive match and also rewrites its name to the spelling given
   * here; with no match it calls addPara only when isCreate is set, and otherwise returns false.
   */
  public boolean setPara(String aName, String aType, String aValue, String aRemark, boolean isCreate)
  {
    boolean isExist = false;
    int i = 0;
    for(i=0;i<paraList.size();i++)
    {
      if(((ArrayList)paraList.get(i)).get(0).toString().equalsIgnoreCase(aName))
      {
        isExist = true;
        break;
      }
    }

    if(isExist)
    {
      ArrayList tmpA = (ArrayList)paraList.get(i);
      tmpA.set(0,aName);
      tmpA.set(1,aType);
      tmpA.set(2,aValue);
      tmpA.set(3,aRemark);
      paraList.set(i,tmpA);
      return true;
    }
    else
    {
      if(isCreate)
      {
        return addPara(aName,aType,aValue,aRemark);
      }
    }
    return false;
  }

  /**
   * Returns the live list, so changes a caller makes alter this object's parameters.
   */
  public ArrayList getParaList()
  {
    return this.paraList;
  }

  /**
   * Null clears the parameters. Otherwise null slots become empty strings, a missing remark slot
   * becomes empty, and an entry whose name repeats an earlier one ignoring case is dropped by
   * addPara.
   */
  public boolean setParaList(ArrayList aParaList)
  {
    if ( aParaList != null )
    {
      this.removeAllPara();
      for(int i = 0; i < aParaList.size(); i++)
      {
        ArrayList p = (ArrayList)aParaList.get(i);
        String sRemark = "";
        if(p.size()>=4)
        {
          sRemark = p.get(3)==null?"":p.get(3).toString();
        }
        this.addPara(
          p.get(0)==null?"":p.get(0).toString(),
          p.get(1)==null?"":p.get(1).toString(),
          p.get(2)==null?"":p.get(2).toString(),
          sRemark);
      }
    }
    else
    {
      this.paraList.clear();
    }
    return true;
  }
  
  public boolean hasNull(){
	return this.hasNull;	  
  }
  
  public String getNullID(){
	return this.nullID;  
  }
  
  public void setHasNull(boolean aFlag){
	this.hasNull = aFlag;  
  }
  
  public void setNullID(String aNullID){
    this.nullID = aNullID;  	  
  }

  /**
   * The copy gets its own parameter entries because its constructor runs setParaList over this
   * list; the remaining fields are assigned directly.
   */
  public ListDataSourceDB clones()
  {
    ListDataSourceDBImpl reObj = new ListDataSourceDBImpl(this.name, this.isDynamic, this.isReferToDis, this.paraList);
    reObj.disAttrName = this.disAttrName;
    reObj.type = this.type;
    reObj.hasNull = this.hasNull;
    reObj.nullID = this.nullID;
    return reObj;
  }

  public static void main(String[] args)
  {
    boolean b = false;
    System.out.println(b+"");
  }
}
