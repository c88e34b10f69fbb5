/*
 * Parses the monitor rule XML into a tree of plain holders. The root's MonitorFilter children
 * become filters, each with a name, postservice ids taken from element text, and ruleset children.
 * A ruleset has a name, an enable flag and rule children, and a rule has a name, an implementation
 * class name and param children. No-argument constructors and add/remove methods let the same tree
 * be built or edited in code, as MonitorRuleFacade does. Getters return fresh arrays of the
 * current lists.
 */
package com.ai.appframe2.monitor.poster.rule;

import com.ai.appframe2.util.XmlUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class MonitorRuleConfig {
	/**
	 * Loads monitor-rule-config.xml through the context class loader and prints the resulting
	 * object.
	 */
	public static void main(String[] args) throws Exception {
		MonitorRuleConfig x = new MonitorRuleConfig(Thread.currentThread()
				.getContextClassLoader().getResourceAsStream(
						"monitor-rule-config.xml"));
		System.out.println(x);
	}

	private List filters = new ArrayList();

	/**
	 * Only direct children named MonitorFilter are read, and other elements are ignored. The
	 * stream is not closed here.
	 */
	public MonitorRuleConfig(InputStream in) throws Exception {
		Element root = XmlUtil.parseXml(in);
		List l = root.elements("MonitorFilter");
		for (int i = 0; i < l.size(); i++) {
			filters.add(new MonitorFilter((Element) l.get(i)));
		}
	}

	public MonitorFilter[] getMonitorfilters() {
		// A new array is built on each call, so changing it does not alter the list.
		return (MonitorFilter[]) filters.toArray(new MonitorFilter[0]);
	}

	public void addMonitorfilter(MonitorFilter monitorFilter) {
		filters.add(monitorFilter);
	}

	public void removeMonitorfilter(MonitorFilter monitorFilter) {
		filters.remove(monitorFilter);
	}

	public static class MonitorFilter implements RuleFilterConfig {
		private List rulesets = new ArrayList();

		private List postservices = new ArrayList();

		private String name;

		public MonitorFilter() {
		}

		/**
		 * A missing name attribute leaves the name null. Postservice ids are the element text as
		 * is, untrimmed.
		 */
		public MonitorFilter(Element e) {
			name = e.attributeValue("name");
			List l = e.elements("postservice");
			for (int i = 0; i < l.size(); i++) {
				postservices.add(((Element) l.get(i)).getText());
			}

			l = e.elements("ruleset");
			for (int i = 0; i < l.size(); i++) {
				rulesets.add(new RuleSet((Element) l.get(i)));
			}
		}

		/**
		 * The copy into RuleSet[] succeeds only while every entry is a RuleSet instance, although
		 * addRuleset accepts any RuleSetConfig.
		 */
		public RuleSet[] getRulesets() {
			return (RuleSet[]) rulesets.toArray(new RuleSet[0]);
		}

		public void addRuleset(RuleSetConfig ruleSet) {
			rulesets.add(ruleSet);
		}

		public void removeRuleset(RuleSetConfig ruleSet) {
			rulesets.remove(ruleSet);
		}

		public String[] getPostservices() {
			return (String[]) postservices
					.toArray(new String[postservices.size()]);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void addPostservice(String serviceid) {
			postservices.add(serviceid);
		}

		public void removePostservice(String serviceid) {
			postservices.remove(serviceid);
		}
	}

	public static class RuleSet implements RuleSetConfig {
		private String name;

		private boolean enable;

		private List rules = new ArrayList();

		public RuleSet() {
		}

		public RuleSet(Element e) {
			name = e.attributeValue("name");
			// Boolean.valueOf yields true only for "true" in any letter case. A missing or other
			// value gives false, so a ruleset is disabled unless its enable attribute says true.
			enable = Boolean.valueOf(e.attributeValue("enable")).booleanValue();
			List l = e.elements("rule");
			for (int i = 0; i < l.size(); i++) {
				rules.add(new Rule((Element) l.get(i)));
			}
		}

		/**
		 * Like getRulesets, this requires every entry to be a Rule instance for the typed copy.
		 */
		public Rule[] getRules() {
			return (Rule[]) rules.toArray(new Rule[0]);
		}

		public void addRule(RuleConfig rule) {
			rules.add(rule);
		}

		public void removeRule(RuleConfig rule) {
			rules.remove(rule);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isEnable() {
			return enable;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

	}

	public static class Rule implements RuleConfig {
		private String name;

		private String clazz;

		private List params = new ArrayList();

		public Rule() {
		}

		public Rule(Element e) {
			name = e.attributeValue("name");
			clazz = e.attributeValue("class");
			List l = e.elements("param");
			for (int i = 0; i < l.size(); i++) {
				params.add(new Param((Element) l.get(i)));
			}
		}

		public RuleParam[] getParams() {
			return (RuleParam[]) params.toArray(new RuleParam[params.size()]);
		}
		/**
		 * Param implements RuleParam, so a call with a Param picks this overload. Both overloads
		 * simply append.
		 */
		public void addParam(Param p) {
			params.add(p);
		}
		public void removeParam(Param p) {
			params.remove(p);
		}

		public String getClazz() {
			return clazz;
		}

		public void setClazz(String clazz) {
			this.clazz = clazz;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Collects, in list order, the values of every param with the given name. For example,
		 * params opid=1, opid=2 and x=3 give {1, 2} for "opid". Each stored entry must be a Param
		 * with a non-null name for the cast and equals call.
		 */
		public String[] getPara(String name) {
			List l = new ArrayList();
			for (int i = 0; i < params.size(); i++) {
				if (((MonitorRuleConfig.Param) params.get(i)).name
						.equals(name))
					l.add(((MonitorRuleConfig.Param) params.get(i)).getValue());
			}
			return (String[]) l.toArray(new String[l.size()]);
		}

		public void addParam(RuleParam para) {
			params.add(para);
		}

		public void removeParam(RuleParam para) {
			params.remove(para);
		}
	}

	public static class Param implements RuleParam {
		private String name;

		private String value;

		public Param(String name, String value) {
			this.name = name;
			this.value = value;
		}

		/**
		 * The name comes from the name attribute and the value is the element's full text,
		 * untrimmed.
		 */
		public Param(Element e) {
			name = e.attributeValue("name");
			value = e.getText();
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

}
