/*
 * Module start-up hook that builds one MonitorRuleFilter for each MonitorFilter in the rule file
 * and registers it with MonitorRuleFilterManager. setConfigData must be called before initial. Any
 * failure is logged and stops registration, leaving filters registered before it in place.
 */
package com.ai.appframe2.monitor.poster.rule;

import com.ai.appframe2.common.AIRootConfig;
import com.ai.appframe2.module.ModuleInitial;
import com.ai.appframe2.monitor.poster.filter.MonitorRuleFilterManager;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import org.apache.log4j.Logger;
import org.dom4j.Element;

public class MonitorRuleInitial implements ModuleInitial
{

	private transient Logger log = Logger
			.getLogger(MonitorRuleInitial.class);

	Element configData;

	public void setConfigData(Element configData)
	{
		this.configData = configData;
	}

	public void initial() {
		try
		{
			// <ruleconfig> names the rule file: each of its MonitorFilters is registered
			MonitorRuleConfig config = new MonitorRuleConfig(
					AIRootConfig.getConfigInfo(configData.elementTextTrim("ruleconfig")));
			// getMonitorfilters builds a new array on every call. The indexed lookups stay
			// consistent because the config does not change inside the loop.
			for (int i = 0; i < config.getMonitorfilters().length; i++) {
				MonitorRuleFilter filter = new MonitorRuleFilter();
				filter.setFilterConfig(config.getMonitorfilters()[i]);
				MonitorRuleFilterManager.addMonitorRuleFilter(filter);
			}
		}
		catch (Exception e)
		{
            String msg = AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.module.ModuleFactory.init_module_error",
                    new String[] {"monitor"});
            this.log.error(msg, e);
		}
	}
}
