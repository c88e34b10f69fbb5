/*
 * Filters batches of monitor records through a list of rule sets and hands the survivors to post
 * factories. setFilterConfig builds one MonitorRuleSet per configured set and looks up each post
 * service id through ServiceFactory. doFilter then keeps each record that some enabled set matches
 * and posts the kept array to every factory. The rule-set list is shared by doFilter and the add,
 * remove, reset and clear methods, with no locking in this class. Removed or replaced sets are
 * destroyed, while added ones are not.
 */
package com.ai.appframe2.monitor.poster.rule;

import com.ai.appframe2.monitor.poster.MonitorDataRawStruct;
import com.ai.appframe2.monitor.poster.MonitorPostFactory;
import com.ai.appframe2.monitor.poster.filter.IMonitorDataFilter;
import com.ai.appframe2.monitor.poster.filter.MonitorConfig;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MonitorRuleFilter implements IMonitorDataFilter {
	private List rulesets = new ArrayList();

	private MonitorPostFactory[] postFactorys;

	private String name;

	private transient Logger log = Logger.getLogger(MonitorRuleFilter.class);

	/**
	 * init is empty, so this only constructs a filter.
	 */
	public static void main(String[] args) {
		new MonitorRuleFilter().init(new MonitorConfig());
	}

	/**
	 * Nothing is set up here; configuration arrives through setFilterConfig.
	 */
	public void init(MonitorConfig monitorConfig) {
	}

	public void doFilter(MonitorDataRawStruct[] datas) {
		List ruleddatas = new ArrayList();
		for (int i = 0; i < datas.length; i++) {
			// Sets are tried in list order, and the first enabled match stops the search, so a
			// record is kept at most once even when several sets match. With S1 disabled and S2
			// enabled and matching, the record is kept through S2.
			for (int j = 0; j < rulesets.size(); j++) {
				MonitorRuleSet ruleset = (MonitorRuleSet) rulesets.get(j);
				if (ruleset.isEnable() && ruleset.match(datas[i])) {
					ruleddatas.add(datas[i]);
					break;
				}
			}
		}
		if (log.isDebugEnabled()) {
			String msg = AppframeLocaleFactory.getResource(
					"com.ai.appframe2.monitor.poster.rule.MonitorRuleFilter.data_size",
					new String[] {String.valueOf(datas.length)});
			log.debug(msg);
			msg = AppframeLocaleFactory.getResource(
					"com.ai.appframe2.monitor.poster.rule.MonitorRuleFilter.filter_data_size",
					new String[] {String.valueOf(ruleddatas.size())});
			log.debug(msg);
		}

		MonitorDataRawStruct[] filteredDatas = (MonitorDataRawStruct[]) ruleddatas
				.toArray(new MonitorDataRawStruct[ruleddatas.size()]);
		// postFactorys must have been set by setFilterConfig, because after clear it is null. A
		// failing factory is logged, and the remaining factories still receive the same array.
		for (int i = 0; i < postFactorys.length; i++) {
            try {
                postFactorys[i].postRecordData(filteredDatas);
            } catch (Exception e) {
                String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.MonitorRuleFilter.output_info_error");
                log.error(msg, e);
            }
		}
	}

	public void destroy() {
		clear();
	}

	/**
	 * Each set is destroyed before the list is emptied and the factories are dropped, so doFilter
	 * needs a new setFilterConfig before it runs again.
	 */
	public void clear() {
		for (int i = 0; i < rulesets.size(); i++) {
			MonitorRuleSet ruleset = (MonitorRuleSet) rulesets.get(i);
			ruleset.destory();
		}
		rulesets.clear();
		postFactorys = null;
	}

	/**
	 * Sets are appended to the existing ones, so calling this twice keeps both configurations. An
	 * exception is logged and swallowed. If a service lookup fails, the factory array is left
	 * holding the factories found so far, with null in the remaining slots.
	 */
	public void setFilterConfig(RuleFilterConfig filterConfig) {
		try {
			this.name = filterConfig.getName();
			RuleSetConfig[] setConfigs = filterConfig.getRulesets();
			for (int i = 0; i < setConfigs.length; i++) {
				MonitorRuleSet monitorRuleSet = new MonitorRuleSet(setConfigs[i]);
				rulesets.add(monitorRuleSet);
			}

			postFactorys = new MonitorPostFactory[filterConfig
					.getPostservices().length];
			for (int i = 0; i < postFactorys.length; i++) {
				postFactorys[i] = (MonitorPostFactory) ServiceFactory.getService(filterConfig
						.getPostservices()[i]);
			}
		} catch (Exception e) {
            String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.MonitorRuleFilter.init_rule_error");
			log.error(msg, e);
		}
	}

	public MonitorRuleSet[] getRulesets() {
		return (MonitorRuleSet[]) rulesets.toArray(new MonitorRuleSet[rulesets
				.size()]);
	}

	public void addRuleSets(MonitorRuleSet[] sets) {
		for (int i = 0; i < sets.length; i++) {
			rulesets.add(sets[i]);
		}
	}

	public void removeRuleSets(MonitorRuleSet[] sets) {
		for (int i = 0; i < sets.length; i++) {
			// Only sets actually found in the list, compared by equals, are destroyed. Passing a
			// set the filter does not hold leaves it intact.
			boolean isSuccess = rulesets.remove(sets[i]);
			if(isSuccess){
				sets[i].destory();
			}
		}
	}

	/**
	 * The new sets are taken as given. A set that was also in the old list has just been destroyed
	 * before it is added back.
	 */
	public void resetRuleSets(MonitorRuleSet[] sets) {
		for (int i = 0; i < rulesets.size(); i++) {
			MonitorRuleSet ruleset = (MonitorRuleSet) rulesets.get(i);
			ruleset.destory();
		}
		rulesets.clear();
		for (int i = 0; i < sets.length; i++) {
			rulesets.add(sets[i]);
		}
	}

	/**
	 * Builds fresh MonitorRuleSets from the configurations. The filter's name and post factories
	 * are left untouched.
	 */
	public void resetRuleSets(RuleSetConfig[] setConfigs) {
		for (int i = 0; i < rulesets.size(); i++) {
			MonitorRuleSet ruleset = (MonitorRuleSet) rulesets.get(i);
			ruleset.destory();
		}
		rulesets.clear();

		for (int i = 0; i < setConfigs.length; i++) {
			MonitorRuleSet monitorRuleSet = new MonitorRuleSet(setConfigs[i]);
			rulesets.add(monitorRuleSet);
		}
	}

	public String getName() {
		return name;
	}
}
