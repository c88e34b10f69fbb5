/*
 * Supplies grid, form and tree data by calling query and count methods by reflection on a service
 * looked up by name through ServiceFactory. init must run after setParametersName and
 * setConditionName. It takes center type and value from the request and checks the service and
 * method names from the DBGFInterface. It then calls the configured action method to get a where
 * clause and parameter map, and merges in the permission condition. count and getGridData set
 * center info around the service call and clear it afterwards. getFormData and getTreeData query
 * with -1 bounds and leave center info alone.
 */
package com.ai.appframe2.web.datamodel;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DBFormDataModelInterface;
import com.ai.appframe2.common.DBGFInterface;
import com.ai.appframe2.common.DBGridDataModelInterface;
import com.ai.appframe2.common.DBTreeDataModelInterface;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.complex.center.CenterFactory;
import com.ai.appframe2.privilege.QueryCondition;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.DataContainerList;
import com.ai.appframe2.web.HttpUtil;
import com.ai.appframe2.web.tag.ConditionAndParameterModel;

import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActionModelForService
  implements DBFormDataModelInterface, ConditionAndParameterModel, DBGridDataModelInterface, DBTreeDataModelInterface
{
  private static transient Log log = LogFactory.getLog(ActionModelForService.class);
  
  private String action_className = null;
  private String action_methodName;
  /**
   * The action method must be public and take exactly one HttpServletRequest.
   */
  private static Class[] m_ps = { HttpServletRequest.class };
  private String[] boAttrCols = null;
  private String implservice_name = null;
  private String implservice_querymethod = null;
  private String implservice_countmethod = null;
  private String condition;
  private Map paraList;
  /**
   * Looked up on the first data call and then reused; init sets it back to null so that a new
   * service name takes effect.
   */
  Object service_obj = null;
  

  /**
   * Query signature: user info, attribute columns, where clause, parameters, start row, end row, a
   * boolean flag and a String array. Callers pass null for the user info and the last array.
   */
  private static Class[] queryMethodPara = { UserInfoInterface.class, String[].class, String.class, Map.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, String[].class };


  /**
   * Count signature: user info, where clause, parameters and a String array. count passes null for
   * the first and last of these.
   */
  private static Class[] countMethodPara = { UserInfoInterface.class, String.class, Map.class, String[].class };
  
  private String centerType = null;
  private String centerValue = null;
  
  public void init(ServletRequest request, DBGFInterface gfInterface) throws Exception {
    this.centerType = HttpUtil.getParameter(request, "CenterType");
    this.centerValue = HttpUtil.getParameter(request, "CenterValue");
    // Request attributes are used only when a parameter is blank and both attributes are present,
    // and then they replace both values together.
    if ((StringUtils.isBlank(this.centerType)) || (StringUtils.isBlank(this.centerValue))) {
      if ((request.getAttribute("CenterType") != null) && (request.getAttribute("CenterValue") != null)) {
        this.centerType = ((String)request.getAttribute("CenterType"));
        this.centerValue = ((String)request.getAttribute("CenterValue"));
      }
    }
    
    this.implservice_name = null;
    this.implservice_name = gfInterface.getImplservice_name();
    this.implservice_querymethod = gfInterface.getImplservice_querymethod();
    this.implservice_countmethod = gfInterface.getImplservice_countmethod();
    if ((this.implservice_name == null) || (this.implservice_name.equals(""))) {
      String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.datamodel.no_implservice", 
        new String[] { "implservice_name" });
      throw new Exception(msg);
    }
    if ((this.implservice_querymethod == null) || (this.implservice_querymethod.equals(""))) {
      String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.datamodel.no_querymethod", 
        new String[] { "implservice_querymethod" });
      throw new Exception(msg);
    }
    if ((this.implservice_countmethod == null) || (this.implservice_countmethod.equals(""))) {
      String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.datamodel.no_countmethod", 
        new String[] { "implservice_countmethod" });
      throw new Exception(msg);
    }
    
    this.service_obj = null;
    this.boAttrCols = gfInterface.getBOAttrCols();
    
    // A null class name, left when setParametersName was never called, makes Class.forName throw.
    // The action class needs a public no-arg constructor.
    Class tmpClass = Class.forName(this.action_className);
    Object action = tmpClass.newInstance();
    Method tmpMethod = tmpClass.getMethod(this.action_methodName, m_ps);
    // A null result leaves condition and paraList as they were after any earlier init.
    ActionModelResult obj = (ActionModelResult)tmpMethod.invoke(action, new Object[] { request });
    if (obj != null) {
      this.condition = obj.getSql();
      // A null SQL becomes an empty string before it is merged with the permission condition.
      if (this.condition == null) {
        this.condition = "";
      }
      this.paraList = obj.getParaList();
    }
    QueryCondition permission = gfInterface.getQueryCondition();
    if (permission != null) {
      this.condition = Util.unionWhereSql(this.condition, permission.getCondition());
      Map tmpMap = permission.getParameters();
      if ((tmpMap != null) && (tmpMap.size() > 0)) {
        if (this.paraList == null) {
          this.paraList = tmpMap;
        } else {
          // putAll writes into the map that the action result returned, so permission parameters
          // replace action parameters that have the same key.
          this.paraList.putAll(tmpMap);
        }
      }
    }
  }
  





  public int count()
    throws Exception
  {
    UserInfoInterface userinfo = null;
    Object[] queryCount_para = { userinfo, this.condition, this.paraList, null };
    // Uses the values captured in init. Center info is cleared rather than set when either value
    // is blank.
    if ((!StringUtils.isBlank(this.centerType)) && (!StringUtils.isBlank(this.centerValue))) {
      CenterFactory.setCenterInfoByTypeAndValue(this.centerType, this.centerValue);
    } else {
      CenterFactory.setCenterInfoEmpty();
    }
    
    Object o = null;
    try
    {
      if (this.service_obj == null) {
        this.service_obj = ServiceFactory.getService(this.implservice_name);
      }
      // The method is looked up on every call and must be public with exactly the countMethodPara
      // types.
      Method queryMethod = this.service_obj.getClass().getMethod(this.implservice_countmethod, countMethodPara);
      o = queryMethod.invoke(this.service_obj, queryCount_para);
    } finally {
      // Runs even when the service lookup or the call throws, so center info set above is cleared
      // after every call.
      if (CenterFactory.isSetCenterInfo()) {
        CenterFactory.setCenterInfoEmpty();
      }
    }
    // The result is cast to Integer and unboxed, so a null return fails with a
    // NullPointerException.
    return (Integer)o;
  }
  



  public Object getGridData(int startRowIndex, int endRowIndex)
    throws Exception
  {
    UserInfoInterface userinfo = null;
    // Row bounds pass straight through, so getGridData(0, 20) sends 0 and 20 with the flag true.
    Object[] queryData_para = { userinfo, this.boAttrCols, this.condition, this.paraList, new Integer(startRowIndex), 
      new Integer(endRowIndex), new Boolean(true), null };
    if ((!StringUtils.isBlank(this.centerType)) && (!StringUtils.isBlank(this.centerValue))) {
      CenterFactory.setCenterInfoByTypeAndValue(this.centerType, this.centerValue);
    } else {
      CenterFactory.setCenterInfoEmpty();
    }
    Object rtn = null;
    try
    {
      if (this.service_obj == null) {
        this.service_obj = ServiceFactory.getService(this.implservice_name);
      }
      Method queryMethod = this.service_obj.getClass().getMethod(this.implservice_querymethod, queryMethodPara);
      rtn = queryMethod.invoke(this.service_obj, queryData_para);
    } finally {
      if (CenterFactory.isSetCenterInfo()) {
        CenterFactory.setCenterInfoEmpty();
      }
    }
    return rtn;
  }
  














  public Object getFormData()
    throws Exception
  {
    UserInfoInterface userinfo = null;
    // Both bounds are -1 where the grid passes a row range, and no center info is set or cleared
    // here.
    Object[] queryData_para = { userinfo, this.boAttrCols, this.condition, this.paraList, new Integer(-1), new Integer(-1), 
      new Boolean(true), null };
    if (this.service_obj == null) {
      this.service_obj = ServiceFactory.getService(this.implservice_name);
    }
    Method queryMethod = this.service_obj.getClass().getMethod(this.implservice_querymethod, queryMethodPara);
    return queryMethod.invoke(this.service_obj, queryData_para);
  }
  

  public Object getTreeData()
    throws Exception
  {
    UserInfoInterface userinfo = null;
    // Same call as getFormData: -1 bounds and no center info handling.
    Object[] queryData_para = { userinfo, this.boAttrCols, this.condition, this.paraList, new Integer(-1), new Integer(-1), 
      new Boolean(true), null };
    if (this.service_obj == null) {
      this.service_obj = ServiceFactory.getService(this.implservice_name);
    }
    Method queryMethod = this.service_obj.getClass().getMethod(this.implservice_querymethod, queryMethodPara);
    return queryMethod.invoke(this.service_obj, queryData_para);
  }
  











  public String[] getMultiInitIDData()
    throws Exception
  {
    // No initial IDs are supplied, so callers get an empty array.
    return new String[0];
  }
  










  public void init(Object conditionObj, DBGFInterface dbGFInterface)
    throws Exception
  {
    // Always throws; this model is set up only through init(ServletRequest, DBGFInterface).
    String msg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl", 
      new String[] { "OBDDataModel.init(Object conditionObj,DBGFInterface dbGFInterface)" });
    throw new AIException(msg);
  }
  







  public Object getConditionObject()
    throws Exception
  {
    // Always throws, because no condition object is kept.
    String msg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl", 
      new String[] { "OBDDataModel.getConditionObject()" });
    throw new AIException(msg);
  }
  








  public void save(ServletRequest request, ServletResponse response, DataContainerList[] containerList)
    throws Exception
  {
    // Always throws, so saving through this model is not supported.
    String msg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl", 
      new String[] { 
      "OBDDataModel.save(ServletRequest request,ServletResponse response,DataContainerList[] containerList)" });
    throw new Exception(msg);
  }
  
  public void setConditionName(String action_methodName) {
    // Stores the name of the method that init calls on the action class.
    this.action_methodName = action_methodName;
  }
  
  public void setParametersName(String action_className) {
    // Stores the name of the class that init instantiates to get the condition.
    this.action_className = action_className;
  }
}
