package com.ai.appframe2.web;

/**
 * 参数值的描述，名称和值.
 */
public interface ParameterInterface {
	/**取参数名称.*/
	public String getName();
	/**取参数值.*/
	public String getValue();
}
