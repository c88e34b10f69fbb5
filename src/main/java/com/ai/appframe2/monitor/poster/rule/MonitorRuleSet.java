/*
 * Groups the monitor rules of one rule set config and treats them as a single filter: a record
 * passes only when every rule accepts it. The constructor reads the name and enabled flag, then
 * builds each rule by loading its configured class, giving it the set's name and calling its init.
 * Rules that fail to load are logged and left out. The resulting array does not change after
 * construction and is used by match, getRulenames and destory, while the enabled flag can still be
 * changed through setEnable.
 */
package com.ai.appframe2.monitor.poster.rule;

import com.ai.appframe2.common.ClassLoaderUtil;
import com.ai.appframe2.monitor.poster.MonitorDataRawStruct;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanAttributeInfo;

import org.apache.log4j.Logger;

public class MonitorRuleSet {
    private IMonitorRule[] rules;
    private boolean enable;
    private String name;
    private static transient Logger log = Logger.getLogger(MonitorRuleSet.class);
    /**
     * name is assigned before the loop because createMonitorRule hands it to each rule. With three
     * configured rules where the second class cannot be found, the set ends up holding the other
     * two, in config order.
     */
    public MonitorRuleSet(RuleSetConfig ruleSetConfig){
        name = ruleSetConfig.getName();
        enable = ruleSetConfig.isEnable();
        List lRules = new ArrayList();
        for (int i = 0; i < ruleSetConfig.getRules().length; i++) {
            try {
                IMonitorRule rule = createMonitorRule(ruleSetConfig.getRules()[i]);
                lRules.add(rule);
            }
            catch (Exception e) {
                	log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.load_rule_error",new String[]{ruleSetConfig.getRules()[i].getName()+":"}),e);
            }
        }
        this.rules = (IMonitorRule[]) lRules.toArray(new IMonitorRule[0]);
    }
    public void destory(){
        for (int i = 0; i < rules.length; i++) {
            rules[i].destory();
        }
    }
    /**
     * @param data
     * @return 只有全部是true才返回true
     */
    public boolean match(MonitorDataRawStruct data){
    	// Every rule is called even after one has failed, so each rule sees every record. With no
    	// rules the loop never runs and the result is true.
    	boolean flag = true;
    	for (int i = 0; i < rules.length; i++) {
    		if(!rules[i].match(data))flag = false;
        }
        return flag;        
    }
    public IMonitorRule[] getRules() {
        return rules;
    }
    public boolean isEnable() {
        return enable;
    }
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    public String getName() {
        return name;
    }
    public String getRulenames(){
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < rules.length; i++) {
            sb.append(rules[i].getName());
            // A comma goes only between names: rules A and B give "{A,B}", and an empty set gives
            // "{}".
            if(i!=rules.length-1)sb.append(",");
        }
        return sb.append("}").toString();
    }
    private IMonitorRule createMonitorRule(MonitorRuleConfig.Rule rule)
    		throws InstantiationException, IllegalAccessException, ClassNotFoundException {
    				// The class needs a public no-argument constructor and must implement
    				// IMonitorRule. If it does not, the cast throws ClassCastException, which the
    				// constructor also catches and logs.
    				IMonitorRule ruleclazz = (IMonitorRule) ClassLoaderUtil.loadClass(rule.getClazz()).newInstance();
    				ruleclazz.setRulesetname(this.name);
    				ruleclazz.init(rule);
    				return ruleclazz;
    }
    protected void buildDynamicMBeanInfo() {
        String ruleSetName=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.ruleset_name");
        String enableFlag=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.enabled_flag");
        String ruleList=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.rule_list");
        new MBeanAttributeInfo("name",
                "String",
                ruleSetName,
                true,
                false,
                false);
        new MBeanAttributeInfo("enable",
                "boolean",
                enableFlag,
                true,
                true,
                true);
        new MBeanAttributeInfo("rulenames",
                "String",
                ruleList,
                true,
                false,
                false);

    }

}
