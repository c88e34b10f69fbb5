/*
 * Management operations that set a named logger to a given level, reset the levels, and list the
 * current loggers.
 */
package com.ai.appframe2.complex.mbean.standard.log4j;

public interface Log4jCategoryMBean {
	public void activateInfo(String name);
	
	public void activateDebug(String name);
	
	public void activateWarn(String name);
	
	public void activateError(String name);
	
	public void activateFatal(String name);

	public void reset();
	
	public Object[] getCurrentLogger();
}
