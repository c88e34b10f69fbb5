/*
 * Read and write access to one rule's config: its implementing class name, its name and its list
 * of parameters.
 */
package com.ai.appframe2.monitor.poster.rule;

public interface RuleConfig {
	public String[] getPara(String paraname);

	public String getClazz();

	public void setClazz(String clazz);

	public String getName();

	public void setName(String name);

	public RuleParam[] getParams();

	public void addParam(RuleParam param);

	public void removeParam(RuleParam param);

}
