/*
 * Matches records whose elapsed time reaches a threshold in milliseconds, which defaults to 3000.
 * init adds the threshold attribute and calls super.init. It then reads the first "costtime" param
 * as a whole number of seconds and converts it to milliseconds.
 */
package com.ai.appframe2.monitor.poster.rule;

import com.ai.appframe2.monitor.poster.MonitorDataRawStruct;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import javax.management.MBeanAttributeInfo;

import org.apache.log4j.Logger;

/**
 * 释义：耗时的匹配规则。
 * 处理业务：
 *   通过提供对比耗时时间的方式查找是否超过预设定的耗时数据。
 *
 */
public class CostTimeMonitorRule extends BaseMonitorRule{
  private transient Logger log = Logger.getLogger(CostTimeMonitorRule.class);

  private long costtimelimit = 3000;
  
  private static final String COST_TIME = "costtime";
  
  public CostTimeMonitorRule(){
    
  }
  public void init(RuleConfig ruleconfig) {
	String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.time_limit");
    addMBeanAttributeInfo(new MBeanAttributeInfo("costtimelimit","long",msg,true,true,false));
    super.init(ruleconfig);
    try{
      String[] params = ruleconfig.getPara("costtime");
      // For example, "5" becomes 5000 ms; a missing param or a non-integer such as "2.5" logs an
      // error and leaves the previous limit in place.
      costtimelimit = Integer.parseInt(params[0])*1000;//该数值的单位为秒
    }catch(Exception e){
	  log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.time_cost_config_error"));
    }
    
  }

  public boolean match(MonitorDataRawStruct data) {
	long costtime = data.getFinishTime()-data.getStartTime();
	// The test is inclusive: start 1000 and finish 4000 give 3000, which matches at the default
	// limit.
	if(costtime>=costtimelimit){
	  return true;
	} else {
	  return false;
	}
  }
  public long getCosttimelimit() {
    return costtimelimit;
  }
  /**
   * Takes milliseconds directly, with no conversion from seconds.
   */
  public void setCosttimelimit(long costtimelimit) {
    this.costtimelimit = costtimelimit;
  }
}
