package com.ai.appframe2.complex.mbean.standard.jvm5;

import java.util.Map;

/**
 * Standard MBean naming means the implementing class must be named JVM5Monitor.
 */
public interface JVM5MonitorMBean {

	/**
	 * 
	 * @return Map  get the thread info 
	 * @throws Exception
	 */
	public Map getThreadInfo()  throws Exception ;
	public String getAllThreadInfo()  throws Exception ;
	public String getMemoryInfo()  throws Exception ;
	
}
