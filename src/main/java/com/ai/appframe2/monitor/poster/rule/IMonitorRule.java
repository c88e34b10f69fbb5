/*
 * Contract for a rule: a name and a ruleset name, init from a RuleConfig, a per-record match test,
 * and destory for teardown.
 */
package com.ai.appframe2.monitor.poster.rule;

import com.ai.appframe2.monitor.poster.MonitorDataRawStruct;

/**
 * 规则类
 *
 */
public interface IMonitorRule {
  String getName();
  
  void init(RuleConfig ruleconfig);
  
  boolean match(MonitorDataRawStruct data);
  
  String getRulesetname();
  
  void setRulesetname(String rulesetname);

  void destory();
}
