/*
 * A named parameter value read from a rule's config.
 */
package com.ai.appframe2.monitor.poster.rule;

public interface RuleParam {
	public String getName();

	public String getValue();
}
