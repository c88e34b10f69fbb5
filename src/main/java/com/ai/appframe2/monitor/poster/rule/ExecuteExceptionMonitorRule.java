/*
 * Matches a record that either carries its own exception or has its call-exception flag set; it
 * needs no config beyond the base init.
 */
package com.ai.appframe2.monitor.poster.rule;

import com.ai.appframe2.monitor.poster.MonitorDataRawStruct;

/**
 * 释义：调用过程异常的匹配规则。
 * 处理业务：
 *   检查监控过程：
 *     过程本身是否出现异常
 *     过程调用的过程是否有异常
 *   如上两个异常条件只要有一个符合，就返回true.
 *
 */
public class ExecuteExceptionMonitorRule extends BaseMonitorRule{
	  
  public ExecuteExceptionMonitorRule(){
 
  }

  public boolean match(MonitorDataRawStruct data) {
    Throwable t = data.getException();
	if(t!=null){ return true; } 
	else if(data.getCallExceptionflag()){ return true; }
	return false;
  }
}
