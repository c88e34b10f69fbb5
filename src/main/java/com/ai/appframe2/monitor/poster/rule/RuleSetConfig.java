/*
 * Config for one rule set: its name, its enabled flag and the rule configs it holds.
 */
package com.ai.appframe2.monitor.poster.rule;

public interface RuleSetConfig {
	public String getName();

	public void setName(String name);

	public boolean isEnable();

	public void setEnable(boolean enable);

	public MonitorRuleConfig.Rule[] getRules();

	public void addRule(RuleConfig rule);

	public void removeRule(RuleConfig rule);

}
