/*
 * Matches a record when its client channel id is a key in channelIdMap. Every stored value is the
 * placeholder "1", so only the presence of the key matters. init adds the "monitoredChannelIds"
 * attribute and the add/remove operation descriptors, calls super.init, and then loads the value
 * of each config param; param names are not used. At run time the set can be changed through the
 * add and remove methods or replaced as a whole through setAttribute.
 */
package com.ai.appframe2.monitor.poster.rule;

import com.ai.appframe2.monitor.poster.MonitorDataRawStruct;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.HashMap;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.ReflectionException;

/**
 * 释义：ChannelId的匹配规则。
 * 处理业务：
 *   判断当前的ChannelId是否在监控的ChannelId的列表中。
 *
 */
public class ChannelIdMonitorRule extends BaseMonitorRule {
  
  /**
   * 需要进行处理的ChannelId列表。
   */
  private HashMap channelIdMap = new HashMap();
  /**
   * The same string names the attribute descriptor and is checked by getAttribute and
   * setAttribute, so it must stay consistent in all three.
   */
  private String idsattrname = "monitoredChannelIds";
  
  public ChannelIdMonitorRule(){
	 
  }
  
  //规则的初始化方法。
  public void init(RuleConfig ruleconfig) {
	String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.monitor", new String[]{" ChannelId"});	
  //添加MBeanAttribute的对象。
	addMBeanAttributeInfo(new MBeanAttributeInfo(idsattrname, "String[]", msg, true,
		true, false));
    //添加MBeanOperation的对象。
	addMBeanOperationInfo(getAddIdOperation());
	addMBeanOperationInfo(getRemoveIdOperation());
	
	super.init(ruleconfig);//保留调用父类init属性
	RuleParam[] monitorips = ruleconfig.getParams();//读配置文件的内容。
	for (int i = 0; i < monitorips.length; i++) {
	  // Param values become keys, so repeated values collapse into one entry.
	  channelIdMap.put(monitorips[i].getValue(),"1");
	}
  }
  
  public void addMonitorChannelId(String newid) {
    channelIdMap.put(newid,"1");
  }
  
  public void removeMonitorChannelId(String removeid){
    channelIdMap.remove(removeid);
  }
  
  /**
   * Returns false when client info is absent; because HashMap accepts a null key, a null channel
   * id matches only if null was added.
   */
  public boolean match(MonitorDataRawStruct data) {
	if(data.getClientInfo()==null) return false;
	String id = data.getClientInfo().getChannelId();
	if (channelIdMap.get(id) != null) {
	  return true;
	} else {
	  return false;
	}
  }
  
  public Object getAttribute(String attrName)
   throws AttributeNotFoundException, MBeanException, ReflectionException {
    // Any other attribute name throws a RuntimeException, not AttributeNotFoundException.
    if (idsattrname.equals(attrName)) {
      return (String[]) channelIdMap.keySet().toArray(
          new String[channelIdMap.size()]);
    }
    
    throw new RuntimeException("no implement");
  }
  
  public void setAttribute(Attribute attr)
      throws AttributeNotFoundException, InvalidAttributeValueException,
      MBeanException, ReflectionException {
    // Clears the map and loads the given array, so the new array fully replaces the old ids; other
    // attribute names are ignored.
    if (idsattrname.equals(attr.getName())) {
      String[] monitorips = (String[]) attr.getValue();
      channelIdMap.clear();
      for (int i = 0; i < monitorips.length; i++) {
    	channelIdMap.put(monitorips[i], "1");
      }
    }
  }
  
  /**
   * The descriptor names addMonitorChannelId and removeMonitorChannelId must match the public
   * methods of the same names; the inserted " ChannelId" text fills the localized description.
   */
  private MBeanOperationInfo getAddIdOperation() {
	String addMonitor = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.add_monitor", new String[]{" ChannelId"});
    MBeanParameterInfo newChannelId = new MBeanParameterInfo("newid", "String",
    	addMonitor);
    MBeanOperationInfo addipoper = new MBeanOperationInfo("addMonitorChannelId",
    	addMonitor, new MBeanParameterInfo[] {newChannelId}, "void",
        MBeanOperationInfo.ACTION);
    return addipoper;
  }
  
  private MBeanOperationInfo getRemoveIdOperation() {
	String delMonitor = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.del_monitor", new String[]{" ChannelId"});
    MBeanParameterInfo removeIP = new MBeanParameterInfo("removeid", "String",
    	delMonitor);
    MBeanOperationInfo addipoper = new MBeanOperationInfo("removeMonitorChannelId",
    		delMonitor, new MBeanParameterInfo[] {removeIP}, "void",
        MBeanOperationInfo.ACTION);
    return addipoper;
  }

}
