/*
 * Keeps the data containers from a pluggable OBDAction in memory so grid, form and tree views can
 * be read repeatedly and edited in place. setParametersName and setConditionName must supply the
 * action class name and UI id before init loads and runs the action. A static lookup finds an
 * instance by grid key. add, delete and update then change the cached array, matching rows either
 * by a named key value or by a container's key properties.
 */
package com.ai.appframe2.web.obd;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DBFormDataModelInterface;
import com.ai.appframe2.common.DBGFInterface;
import com.ai.appframe2.common.DBGridDataModelInterface;
import com.ai.appframe2.common.DBTreeDataModelInterface;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.set.FieldTypeSetDBFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.DataContainerList;
import com.ai.appframe2.web.WebClassLoader;
import com.ai.appframe2.web.tag.ConditionAndParameterModel;
import com.ai.appframe2.web.tag.DBGridInterfaceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class OBDDataModelWithCache  implements DBGridDataModelInterface,
                                     DBFormDataModelInterface, DBTreeDataModelInterface,
                                     ConditionAndParameterModel{

  private String m_uiId;
  private String m_action;
  /**
   * The cache: init, add and delete swap in a new array, while update writes into the current one.
   */
  DataContainerInterface[] m_dcs=new DataContainerInterface[0];

  /**
   * 获取Model
   * @param pk long
   * @throws Exception
   * @return OBDDataModelWithCache
   */
  public static OBDDataModelWithCache getOBDDataModelWithCache(long pk) throws Exception
  {
    // Finds the grid registered under pk and returns its data model only when it is this class;
    // any other model type raises a localized mismatch error.
    DBGridDataModelInterface model = DBGridInterfaceManager.findDBGridInterface(pk).getDBGridDataModel();
    if(model instanceof OBDDataModelWithCache)
    {
      return (OBDDataModelWithCache)model;
    }
    else
    {
      String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.obd.interface_match_error",new String[]{"DBGridDataModel","OBDDataModel"});
      throw new Exception(msg);
    }
  }

  public void init(ServletRequest request, DBGFInterface gfInterface) throws
      Exception {
    String setName = gfInterface.getSetname();
    OBDAction action = (OBDAction)WebClassLoader.loadClass(m_action).newInstance();
    m_dcs = action.execute((HttpServletRequest)request,m_uiId, setName);
    if(m_dcs==null){
      m_dcs = new DataContainerInterface[0];
    }
  }

  public int count() throws Exception {
    return m_dcs.length;
  }

  // Row indexes are 1-based; -1 means no bound on that side
  public Object getGridData(int startRowIndex, int endRowIndex) throws Exception {
    // For 6 cached rows, start 5 and end 9 clamps end to 6, giving size 2 copied from index 4, so
    // rows 5 and 6.
    if(endRowIndex>m_dcs.length)
      endRowIndex = m_dcs.length;
    if(startRowIndex<0)
      startRowIndex=-1;
    DataContainerInterface[] result;
    if(startRowIndex==-1 && endRowIndex==-1){
      // With no bounds the cache itself is returned, so a later update shows through it.
      result=m_dcs;
    }
    else if(startRowIndex==-1){
      result = new DataContainerInterface[endRowIndex];
      System.arraycopy(m_dcs,0,result,0,endRowIndex);
    }
    else if(endRowIndex==-1){
      result = new DataContainerInterface[m_dcs.length-startRowIndex+1];
      System.arraycopy(m_dcs,startRowIndex-1,result,0,m_dcs.length-startRowIndex+1);
    }
    else{
      int size = Math.max(0, endRowIndex-startRowIndex+1);
      result = new DataContainerInterface[size];
      if(size>0)
        System.arraycopy(m_dcs,startRowIndex-1,result,0,size);
    }
    return result;
  }

  /**
   * Returns the cache without clearing it, so later reads see the effect of add, delete and
   * update.
   */
  public Object getFormData() throws Exception {
    return m_dcs;
  }

  public Object getTreeData() throws Exception {
    return m_dcs;
  }

  public String[] getMultiInitIDData() throws Exception {
    return new String[0];
  }

  public void init(Object conditionObj, DBGFInterface dbGFInterface) throws
      Exception {
    String notImplMsg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",new String[]{"OBDDataModel.init(Object conditionObj,DBGFInterface dbGFInterface)"});
    throw new AIException(notImplMsg);
  }

  public Object getConditionObject() throws Exception {
    String notImplMsg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",new String[]{"OBDDataModel.getConditionObject()"});
    throw new AIException(notImplMsg);
  }

  public void save(ServletRequest request,ServletResponse response,DataContainerList[] containerList) throws Exception {
    String notImplMsg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",new String[]{"OBDDataModel.save(ServletRequest request,ServletResponse response,DataContainerList[] containerList)"});
    throw new Exception(notImplMsg);
  }

  private ObjectType getObjectType(String setName) throws Exception
  {
     FieldTypeSetDB fieldTypeSet =FieldTypeSetDBFactory.getFieldTypeSet(setName,true);
     String sBOName = fieldTypeSet.getBOName();
     return SessionManager.getObjectTypeFactory().getInstance(sBOName);
  }

   public void setConditionName(String uiId){
     this.m_uiId=uiId;
   }
   public void setParametersName(String action) {
     this.m_action=action;
   }

   // New containers are placed in front of the cached ones
   public void add(DataContainerInterface[] aDcs)
   {
     // For cache [A, B] and input [C] the result is [C, A, B]; a null input leaves the cache as it
     // is.
     if(aDcs==null)
       return;
     DataContainerInterface[] tmpList = m_dcs;
     this.m_dcs = new DataContainerInterface[tmpList.length+aDcs.length];
     System.arraycopy(aDcs,0,this.m_dcs,0,aDcs.length);
     System.arraycopy(tmpList,0,this.m_dcs,aDcs.length,tmpList.length);
   }
   public void delete(String pkName,Object pkValue)
   {
     for(int i=0;i<m_dcs.length;i++)
     {
       // Compares string forms of the row's value and pkValue, so 5 and "5" match. Only the first
       // matching row is removed.
       if(m_dcs[i].get(pkName).toString().equals(pkValue.toString()))
       {
         delete(i);
         break;
       }
     }
  }
  public void delete(DataContainerInterface aDc) throws Exception
   {
     if(aDc==null)
       return;
     for(int i=0;i<m_dcs.length;i++)
     {
       // Matching uses the cached row's key properties against the given container, and only the
       // first match is removed.
       if(equalsDc(m_dcs[i],aDc))
       {
         delete(i);
         break;
       }
     }
   }
   private void delete(int index)
   {
     // Rebuilds the array one shorter around the removed slot. For 5 rows and index 2, indexes 0
     // and 1 are copied first, then 3 and 4 move to slots 2 and 3. The guards skip empty copies at
     // either end.
     DataContainerInterface[] tmpList = m_dcs;
     m_dcs = new DataContainerInterface[tmpList.length-1];
     if(index>0)
       System.arraycopy(tmpList,0,m_dcs,0,index);
     if(index<tmpList.length-1)
       System.arraycopy(tmpList,index+1,this.m_dcs,index,tmpList.length-index-1);
   }
   public void update(DataContainerInterface aDc) throws Exception
   {
     if(aDc==null)
       return;
     // Replaces the first row whose keys match, in the current array. With no match nothing
     // changes and the container is not added.
     for(int i=0;i<m_dcs.length;i++)
     {
       if(equalsDc(m_dcs[i],aDc))
       {
         m_dcs[i]=aDc;
         break;
       }
     }
   }
   // Two containers are equal when all key properties of the first match the second
   private boolean equalsDc(DataContainerInterface aDc1,DataContainerInterface aDc2) throws Exception
   {
     // Two nulls count as equal. The first container must have at least one key property, or a
     // localized error is thrown.
     if(aDc1==null && aDc2==null)
       return true;
     HashMap map = aDc1.getKeyProperties();
     if(map.size()==0)
     {
       String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.obd.empty_DCkey");
       throw new Exception(msg);
     }
     Iterator it = map.entrySet().iterator();
     while(it.hasNext())
     {
       Map.Entry e = (Map.Entry)it.next();
       // Each key value of the cached container is compared by its string form with the value of
       // the same name in the second container.
       if(!e.getValue().toString().equals(aDc2.get(e.getKey().toString()).toString()))
         return false;
     }
     return true;
   }

   public static void main(String[] args) {
     System.out.println(new Integer(1).equals(new Integer(1)));
   }

}
