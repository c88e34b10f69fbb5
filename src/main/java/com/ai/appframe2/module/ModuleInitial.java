/*
 * Callback for a module's initialiser class; ModuleFactory calls initial() after setting its
 * properties.
 */
package com.ai.appframe2.module;

public interface ModuleInitial
{
	/**
	 * 加载对象时所执行的初始化方法
	 *
	 */
	public void initial();
}
