/*
 * Matches records whose client attribute map contains any one of the configured name/value pairs.
 * Each pair is held twice: once as a row of bizinfos for matching, and once as a "name=value" key
 * in infomap, used for duplicate checks and as the MBean attribute value. init adds the attribute
 * and the add/remove operation descriptors, calls super.init, and then loads each config param's
 * name and value. The add and remove methods take "name=value" strings and replace bizinfos with a
 * rebuilt copy.
 */
package com.ai.appframe2.monitor.poster.rule;

import com.ai.appframe2.monitor.ClientInfo;
import com.ai.appframe2.monitor.poster.MonitorDataRawStruct;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.HashMap;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.ReflectionException;

/**
 * 根据业务信息过滤数据的rule.
 *
 */
public class BizinfoMonitorRule extends BaseMonitorRule {
  
  /**
   * Stays null until init runs, so match must not be called before init.
   */
  private String[][] bizinfos = null;
  private HashMap infomap = new HashMap();
  private String bizinfosattrname = "monitoredBizinfos";
  
  public BizinfoMonitorRule(){
    
  }
  public void init(RuleConfig ruleconfig) {
	String busiMonitor = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.busi_monitor");
    addMBeanAttributeInfo(new MBeanAttributeInfo(bizinfosattrname,
        "String[]", busiMonitor,
        true, true,false));
    addMBeanOperationInfo(getAddBizinfoOperation());
    addMBeanOperationInfo(getRemoveBizinfoOperation());
    super.init(ruleconfig);

    // Duplicate params become duplicate rows in bizinfos but only one infomap key.
    RuleParam[] bizrules = ruleconfig.getParams();
    bizinfos = new String[bizrules.length][2];
    for(int i = 0; i < bizrules.length; i++){
      bizinfos[i][0] = bizrules[i].getName();
      bizinfos[i][1] = bizrules[i].getValue();
      infomap.put(bizinfos[i][0]+"="+bizinfos[i][1],"1");
    }
  }
  
  
  /**
   * Returns false when there is no client info; otherwise it scans the pairs and returns on the
   * first value that equals the map entry, e.g. pair (region, 10) matches a map holding region →
   * "10", and an absent key gives null, which never matches.
   */
  public boolean match(MonitorDataRawStruct data) {
	ClientInfo clientInfo = data.getClientInfo();
	if(clientInfo == null) return false;
	Map map = clientInfo.getAttrList();
	for(int i = 0; i < bizinfos.length; i++){
	  if(bizinfos[i][1].equals(map.get(bizinfos[i][0]))){
	    return true;
	  }
	}
	return false;
  }

  /**
   * The input is split on "=", so "region=10" stores name region and value 10; a string already in
   * infomap is ignored.
   */
  public void addMonitorBizinfo(String bizinfo){
	if(infomap.get(bizinfo) != null){ return; }
	String[] info = bizinfo.split("=");
	
	synchronized (bizinfos) {
	  String[][] newinfos = new String[bizinfos.length+1][2];
	  System.arraycopy(bizinfos,0,newinfos,0,bizinfos.length);
	  newinfos[newinfos.length-1][0] = info[0];
	  newinfos[newinfos.length-1][1] = info[1];
	  bizinfos = newinfos;
	  infomap.put(bizinfo,"1");
	}

  }

  /**
   * An unknown string is ignored; otherwise the new array is one row shorter and every row equal
   * to the pair is skipped while copying.
   */
  public void removeMonitorBizinfo(String bizinfo){
    if(infomap.get(bizinfo)==null){ return; }
    String[] info = bizinfo.split("=");
    synchronized (bizinfos) {
      String[][] newinfos = new String[bizinfos.length-1][2];
      int j = 0;
      for(int i = 0; i < bizinfos.length; i++){
        if(bizinfos[i][0].equals(info[0])&&bizinfos[i][1].equals(info[1])) continue;
        newinfos[j][0] = bizinfos[i][0];
        newinfos[j][1] = bizinfos[i][1];
        j++;
      }
      bizinfos = newinfos;
      infomap.remove(bizinfo);
    }
  }

  public Object getAttribute(String attrName)
	throws AttributeNotFoundException, MBeanException, ReflectionException{
	// Returns the infomap keys, i.e. "name=value" strings; any other attribute name returns null.
	if(bizinfosattrname.equals(attrName)){
	  return (String[]) infomap.keySet().toArray(new String[infomap.size()]);
	}
	return null;
  }

  public void setAttribute(Attribute attr)
	throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException{
	// Replaces the whole set by clearing both structures and re-adding each string through
	// addMonitorBizinfo, so duplicates in the new value collapse; other attribute names are
	// ignored.
	if(bizinfosattrname.equals(attr.getName())){
	  String[] monitorbizinfos = (String[])attr.getValue();
	  infomap.clear();
	  bizinfos = new String[0][2];
	  for(int i = 0; i < monitorbizinfos.length; i++){
		addMonitorBizinfo(monitorbizinfos[i]);
	  }
	}
  }
  
  /**
   * The operation names must match the public method names addMonitorBizinfo and
   * removeMonitorBizinfo; each takes one String, returns void and has ACTION impact.
   */
  private MBeanOperationInfo getAddBizinfoOperation(){
	String addBusiMonitor = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.add_busi_monitor");
	MBeanParameterInfo newBizinfo = new MBeanParameterInfo("AddBizinfo", "String", addBusiMonitor);
	MBeanOperationInfo addipoper = new MBeanOperationInfo("addMonitorBizinfo",
			addBusiMonitor,
			new MBeanParameterInfo[]{newBizinfo},
			"void",
			MBeanOperationInfo.ACTION);
	return addipoper;
  }
  
  private MBeanOperationInfo getRemoveBizinfoOperation(){
	String delBusiMonitor = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.del_busi_monitor");
    MBeanParameterInfo removeBizinfo = new MBeanParameterInfo("RemoveBizinfo", "String", delBusiMonitor);
    MBeanOperationInfo addipoper = new MBeanOperationInfo("removeMonitorBizinfo",
        delBusiMonitor,
        new MBeanParameterInfo[]{removeBizinfo},
        "void",
        MBeanOperationInfo.ACTION);
    return addipoper;
  }


}
