/*
 * Builds rule configuration objects in code instead of XML, using MonitorRuleConfig's holder
 * classes, and exposes the filters registered in MonitorRuleFilterManager. Each
 * create...RuleConfig method sets the given name, a fixed implementation class name, and one param
 * per input value under a fixed param name. Results can be grouped with createRuleSetConfig, then
 * createRuleFilterConfig, or passed to a filter's resetRuleSets, as main does.
 */
package com.ai.appframe2.monitor.poster.rule;

import com.ai.appframe2.monitor.poster.filter.MonitorRuleFilterManager;

public class MonitorRuleFacade {
	public static MonitorRuleFilter[] getMonitorFilters() {
		return MonitorRuleFilterManager.getFilters();
	}

	/**
	 * Ids and sets are appended in array order, and the given objects are held, not copied. A null
	 * array throws NullPointerException at its length.
	 */
	public static RuleFilterConfig createRuleFilterConfig(String name,
			String[] postservicesids, RuleSetConfig[] rulesets) {
		RuleFilterConfig filterConfig = new MonitorRuleConfig.MonitorFilter();
		filterConfig.setName(name);
		for (int i = 0; i < postservicesids.length; i++) {
			filterConfig.addPostservice(postservicesids[i]);
		}
		for (int i = 0; i < rulesets.length; i++) {
			filterConfig.addRuleset(rulesets[i]);
		}
		return filterConfig;
	}

	/**
	 * The enable flag is stored as given. Rules keep the order of the array.
	 */
	public static RuleSetConfig createRuleSetConfig(boolean enableFlag,
			String name, RuleConfig[] rules) {
		RuleSetConfig ruleset = new MonitorRuleConfig.RuleSet();
		ruleset.setName(name);
		ruleset.setEnable(enableFlag);
		for (int i = 0; i < rules.length; i++) {
			ruleset.addRule(rules[i]);
		}
		return ruleset;
	}

	/**
	 * Adds one "opid" param per id. An empty array gives a rule with no params, as main uses it.
	 */
	public static RuleConfig createOpidRuleConfig(String name, String[] opids) {
		RuleConfig config = new MonitorRuleConfig.Rule();
		config.setName(name);
		config.setClazz("com.ai.appframe2.monitor.poster.rule.OpidMonitorRule");
		for(int i=0;i<opids.length;i++) {
			RuleParam para = new MonitorRuleConfig.Param("opid",opids[i]);
			config.addParam(para);
		}
		return config;
	}

	public static RuleConfig createOrgidRuleConfig(String name, String[] orgids) {
		RuleConfig config = new MonitorRuleConfig.Rule();
		config.setName(name);
		config.setClazz("com.ai.appframe2.monitor.poster.rule.OrgidMonitorRule");
		for(int i=0;i<orgids.length;i++) {
			RuleParam para = new MonitorRuleConfig.Param("orgid",orgids[i]);
			config.addParam(para);
		}
		return config;
	}

	/**
	 * Each entry must have the form key=value: split on "=" supplies the param name and value, so
	 * "region=east" becomes param region with value east. An entry with no value part, such as "a"
	 * or "a=", throws ArrayIndexOutOfBoundsException. For "a=b=c", only a and b are kept.
	 */
	public static RuleConfig createBizinfoRuleConfig(String name,
			String[] bizinfos) {
		RuleConfig config = new MonitorRuleConfig.Rule();
		config.setName(name);
		config.setClazz("com.ai.appframe2.monitor.poster.rule.BizinfoMonitorRule");
		for(int i=0;i<bizinfos.length;i++) {
			String[] bizinfo = bizinfos[i].split("=");
			RuleParam para = new MonitorRuleConfig.Param(bizinfo[0],bizinfo[1]);
			config.addParam(para);
		}
		return config;
	}

	/**
	 * The param name "ip" is shared with createServeripRuleConfig, so only the class name tells
	 * the two rules apart.
	 */
	public static RuleConfig createClientipRuleConfig(String name, String[] clientips) {
		RuleConfig config = new MonitorRuleConfig.Rule();
		config.setName(name);
		config.setClazz("com.ai.appframe2.monitor.poster.rule.ClientIpMonitorRule");
		for(int i=0;i<clientips.length;i++) {
			RuleParam para = new MonitorRuleConfig.Param("ip",clientips[i]);
			config.addParam(para);
		}
		return config;
	}

	/**
	 * The threshold is stored as its decimal string, so 500 becomes "500", and exactly one param
	 * is added.
	 */
	public static RuleConfig createCosttimeRuleConfig(String name, long costtime) {
		RuleConfig config = new MonitorRuleConfig.Rule();
		config.setName(name);
		config.setClazz("com.ai.appframe2.monitor.poster.rule.CostTimeMonitorRule");
		RuleParam para = new MonitorRuleConfig.Param("costtime",String.valueOf(costtime));
		config.addParam(para);
		return config;
	}

	/**
	 * This rule gets no params, only a name and a class.
	 */
	public static RuleConfig createExecExceptionRuleConfig(String name) {
		RuleConfig config = new MonitorRuleConfig.Rule();
		config.setName(name);
		config.setClazz("com.ai.appframe2.monitor.poster.rule.ExecuteExceptionMonitorRule");
		return config;
	}

	public static RuleConfig createServeripRuleConfig(String name, String[] serverips) {
		RuleConfig config = new MonitorRuleConfig.Rule();
		config.setName(name);
		config.setClazz("com.ai.appframe2.monitor.poster.rule.ServerIpMonitorRule");
		for(int i=0;i<serverips.length;i++) {
			RuleParam para = new MonitorRuleConfig.Param("ip",serverips[i]);
			config.addParam(para);
		}
		return config;
	}
	
	/**
	 * MethodTypeMonitorRule.init reads every param value as an accepted type whatever the param
	 * name, so {"A","B"} configures types A and B.
	 */
	public static RuleConfig createMethodtypeRuleConfig(String name, String[] methodTypes) {
		RuleConfig config = new MonitorRuleConfig.Rule();
		config.setName(name);
		config.setClazz("com.ai.appframe2.monitor.poster.rule.MethodTypeMonitorRule");
		for(int i=0;i<methodTypes.length;i++) {
			RuleParam para = new MonitorRuleConfig.Param("methodtype",methodTypes[i]);
			config.addParam(para);
		}
		return config;
	}
	
	/**
	 * Adds one "statement" param per entry, in array order.
	 */
	public static RuleConfig createStatementRuleConfig(String name, String[] statement) {
		RuleConfig config = new MonitorRuleConfig.Rule();
		config.setName(name);
		config.setClazz("com.ai.appframe2.monitor.poster.rule.StatementMonitorRule");
		for(int i=0;i<statement.length;i++) {
			RuleParam para = new MonitorRuleConfig.Param("statement",statement[i]);
			config.addParam(para);
		}
		return config;
	}

	/**
	 * Adds one "partitionid" param per entry, in array order.
	 */
	public static RuleConfig createPartitionIdRuleConfig(String name,
			String[] partitionids) {
		RuleConfig config = new MonitorRuleConfig.Rule();
		config.setName(name);
		config.setClazz("com.ai.appframe2.monitor.poster.rule.PartitionIdMonitorRule");
		for(int i=0;i<partitionids.length;i++) {
			RuleParam para = new MonitorRuleConfig.Param("partitionid",partitionids[i]);
			config.addParam(para);
		}
		return config;
	}
	
	/**
	 * Adds one "channelid" param per entry, in array order.
	 */
	public static RuleConfig createChannelIdRuleConfig(String name,
			String[] channelids) {
		RuleConfig config = new MonitorRuleConfig.Rule();
		config.setName(name);
		config.setClazz("com.ai.appframe2.monitor.poster.rule.ChannelIdMonitorRule");
		for(int i=0;i<channelids.length;i++) {
			RuleParam para = new MonitorRuleConfig.Param("channelid",channelids[i]);
			config.addParam(para);
		}
		return config;
	}
	
	/**
	 * Adds one "uiid" param per entry, in array order.
	 */
	public static RuleConfig createUIIdRuleConfig(String name,
			String[] uiid) {
		RuleConfig config = new MonitorRuleConfig.Rule();
		config.setName(name);
		config.setClazz("com.ai.appframe2.monitor.poster.rule.UIIDMonitorRule");
		for(int i=0;i<uiid.length;i++) {
			RuleParam para = new MonitorRuleConfig.Param("uiid",uiid[i]);
			config.addParam(para);
		}
		return config;
	}

	/**
	 * Swaps the rule sets of the filter named online for one enabled set holding an opid rule with
	 * no ids. If several filters share that name the last one wins. If none does, onlinefilter
	 * stays null and the final call throws NullPointerException.
	 */
	public static void main(String[] args) {
		RuleConfig ruleconfig = createOpidRuleConfig("opid",new String[]{});
		RuleSetConfig setconfig = createRuleSetConfig(true, "test", new RuleConfig[]{ruleconfig});
		MonitorRuleFilter[] filters = MonitorRuleFacade.getMonitorFilters();
		MonitorRuleFilter onlinefilter = null;
		for(int i=0;i<filters.length;i++){
			if("online".equals(filters[i].getName())) {
				onlinefilter = filters[i];
			}
		}
		onlinefilter.resetRuleSets(new RuleSetConfig[]{setconfig});
	}
}
