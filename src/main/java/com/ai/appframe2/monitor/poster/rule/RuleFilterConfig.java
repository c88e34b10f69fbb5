/*
 * Config for a rule filter: a name, a list of rule sets, and a list of post service names.
 */
package com.ai.appframe2.monitor.poster.rule;

public interface RuleFilterConfig {	
	
	public MonitorRuleConfig.RuleSet[] getRulesets();

	public void addRuleset(RuleSetConfig ruleset);

	public void removeRuleset(RuleSetConfig ruleset);
	
	public String[] getPostservices();

	public void addPostservice(String postservice);

	public void removePostservice(String postservice);
	
	public String getName();

	public void setName(String name);
}
