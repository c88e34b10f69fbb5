/*
 * Keeps a static registry of rule filters and passes each batch to every filter in registration
 * order. Adding a filter builds a new array that is one element longer and then swaps it in. As a
 * result, an array already returned by getFilters, or one being looped over in filterAndPostAll,
 * never changes under the caller.
 */
package com.ai.appframe2.monitor.poster.filter;

import com.ai.appframe2.monitor.poster.MonitorDataRawStruct;
import com.ai.appframe2.monitor.poster.rule.MonitorRuleFilter;

public class MonitorRuleFilterManager {
  private static MonitorRuleFilter[] filters = new MonitorRuleFilter[0];
  
  public static void addMonitorRuleFilter(MonitorRuleFilter filter){
	synchronized (filters) {
	  MonitorRuleFilter[] temp = new MonitorRuleFilter[filters.length+1];
	  System.arraycopy(filters,0,temp,0,filters.length);
	  temp[temp.length-1]=filter;
	  filters = temp;
	}
  }
  
  public static MonitorRuleFilter[] getFilters(){
	return filters;
  }
  /**
   * 将数据依次交给每个已注册的过滤器进行处理。
   * @param datas
   */
  public static void filterAndPostAll(MonitorDataRawStruct[] datas) {
	// Each filter receives the same array, so a change one filter makes to it is visible to the
	// filters after it.
	for(int i=0;i<filters.length;i++){
	  filters[i].doFilter(datas);
    }  
  }
}
