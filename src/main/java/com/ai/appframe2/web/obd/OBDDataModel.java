/*
 * Feeds grid, form and tree components from data containers produced by a pluggable action.
 * setParametersName supplies the action's class name and setConditionName supplies a UI id. Both
 * must be set before init, which builds the action, runs it with the request, that id and the
 * component's set name, and stores the result. count and getGridData read that array, while form
 * and tree reads reset it. Condition-object and save calls throw a localized not-implemented
 * error.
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

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: 数据模型类</p>
 * <p>Description: 向Datamodel中返回数据的类</p>
 */

public class OBDDataModel implements DBGridDataModelInterface,
                                     DBFormDataModelInterface, DBTreeDataModelInterface,
                                     ConditionAndParameterModel{

  private String m_uiId;
  private String m_action;
  /**
   * Never null: it starts empty, init replaces it, and form and tree reads reset it to empty.
   */
  DataContainerInterface[] m_dcs=new DataContainerInterface[0];
  public void init(ServletRequest request, DBGFInterface gfInterface) throws
      Exception {
    String setName = gfInterface.getSetname();
    // A new instance is made on each init, so the named class needs a public no-argument
    // constructor and must implement OBDAction or the cast fails.
    OBDAction action = (OBDAction)WebClassLoader.loadClass(m_action).newInstance();
    m_dcs = action.execute((HttpServletRequest)request,m_uiId, setName);
    // A null result becomes an empty array, so count and getGridData need no null checks.
    if(m_dcs==null){
      m_dcs = new DataContainerInterface[0];
    }
  }

  public int count() throws Exception {
    return m_dcs.length;
  }

  // Row indexes are 1-based; -1 means no bound on that side
  public Object getGridData(int startRowIndex, int endRowIndex) throws Exception {
    // An end past the data is clamped to the row count. For 10 rows, start 2 and end 4 gives size
    // 3 copied from indexes 1 to 3. Start -1 and end 4 gives the first 4 rows. Start 3 and end -1
    // gives the 8 rows from index 2 on.
    if(endRowIndex>m_dcs.length)
      endRowIndex = m_dcs.length;
    if(startRowIndex<0)
      startRowIndex=-1;
    DataContainerInterface[] result;
    if(startRowIndex==-1 && endRowIndex==-1){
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
      // Math.max stops an end before the start from giving a negative array size; such a range
      // returns an empty array.
      int size = Math.max(0, endRowIndex-startRowIndex+1);
      result = new DataContainerInterface[size];
      if(size>0)
        System.arraycopy(m_dcs,startRowIndex-1,result,0,size);
    }
    return result;
  }

  // The data is handed out once and then cleared
  public Object getFormData() throws Exception {
      Object tmpDcs = m_dcs;
      m_dcs = new DataContainerInterface[0];
      return tmpDcs;
  }

  /**
   * As with form data, a second call gets an empty array until init runs again.
   */
  public Object getTreeData() throws Exception {
      Object tmpDcs = m_dcs;
      m_dcs = new DataContainerInterface[0];
      return tmpDcs;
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

}
