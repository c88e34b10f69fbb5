/*
 * Captures an HTTP request's parameters once, at construction. Parameters named viewname and
 * eventid, matched ignoring case, fill their own fields. Every other parameter's full value array
 * goes into a Hashtable keyed by its exact name. The getters then read those fields and the table
 * without touching the request again.
 */
package com.ai.appframe2.web;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * 封装请求参数的Web事件对象
 */
public class WebEvent {
  //系统定位参数
  private String webEventID = "-1";
  //目标视图
  private String viewName = "";
  private String[] paramObject = null;
  private Hashtable aParaTable = new Hashtable();
  private boolean DecodeFlag=true;
  /**
   * 初始化WebEvent
   * @param aRequest HttpServletRequest
   * @throws Exception
   */
  public WebEvent(HttpServletRequest aRequest)throws Exception{
      /*判断是否对中文参数转码*/
      String flag = "Y";
      if (flag!=null&& flag.equalsIgnoreCase("N"))
    	  DecodeFlag=false;    
      for (Enumeration e = aRequest.getParameterNames(); e.hasMoreElements(); ) {
          String tmpNameStr = e.nextElement().toString();
          if (tmpNameStr.equalsIgnoreCase("viewname") && aRequest.getParameter(tmpNameStr) != null) {
        	  // Turns the container's ISO-8859-1 decoded text back into bytes and reads them as
        	  // GB2312, so Chinese text sent in that charset is recovered. Eventid values are not
        	  // converted.
        	  if (this.DecodeFlag) this.viewName = new String( aRequest.getParameter(tmpNameStr).getBytes("8859_1"), "GB2312");
        	  else this.viewName =aRequest.getParameter(tmpNameStr);
              continue;
          }
          if (tmpNameStr.equalsIgnoreCase("eventid") && aRequest.getParameter(tmpNameStr) != null) {
              webEventID = aRequest.getParameter(tmpNameStr);
              continue;
          }
          /*string型的value需要转码*/
          String[] tmp = aRequest.getParameterValues(tmpNameStr);
          String[] tmpValueStr = new String[tmp.length];
          for(int i=0;i<tmpValueStr.length;i++){ 
        	  if (this.DecodeFlag) tmpValueStr[i] = new String(tmp[i].getBytes("8859_1"),"GB2312"); 
              else  tmpValueStr[i]=tmp[i];
          }
          aParaTable.put(tmpNameStr,tmpValueStr);      
      }
  }
  /**
   * 返回目标视图名 getTragetViewName
   * @return String
   */
  public String getTragetViewName() {
      return viewName;
  }

  /**
   * getEventID
   * @return String
   */
  public String getEventID() {
      return webEventID;
  }
  /**
   * 返回参数中的所有object ，数组形式
   * @return Enumeration
   */
  public Enumeration getParas() {
      return aParaTable.elements();
  }
  /**
   * getParaNames
   * @return Enumeration
   */
  public Enumeration getParaNames() {
      return aParaTable.keys();
  }
  /**
   * 通过参数名 返回参数值,一个参数值数组String[]
   * @param aPataKey String
   * @return String[]
   */
  public String[] getParaByNames(String aPataKey) {
      // Returns the whole value array, or null when the name is absent. Lookups are
      // case-sensitive, and viewname and eventid are kept in their own fields rather than here.
      if (aParaTable.containsKey(aPataKey)) {
          return (String[]) aParaTable.get(aPataKey);
      }
      return null;
  }
  public String getParameter(String aPataKey) {
      if (aParaTable.containsKey(aPataKey)) {
          // Only the first value is returned, so for a=1&a=2 the result is 1.
          return ( (String[]) aParaTable.get(aPataKey))[0];
      }
      return null;
  }
  public String toString() {
       StringBuilder builder = new StringBuilder();
      // The view name part appears only when a view name was sent, while the event ID, which
      // defaults to -1, is always appended.
      if (!viewName.equalsIgnoreCase("")) {
          builder.append("ViewName:").append(viewName);
      }
      builder.append("EventID").append(webEventID);
      return builder.toString();
  }
}
