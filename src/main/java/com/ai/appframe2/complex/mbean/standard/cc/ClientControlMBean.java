/*
 * Management interface for reconnecting, connecting to a named cluster, listing groups, and
 * reading the current and previous cluster names.
 */
package com.ai.appframe2.complex.mbean.standard.cc;

import java.util.Map;

public interface ClientControlMBean {
	public void reconnect() throws Exception;
	
	public void connect(String cluster) throws Exception;
	
	public Map listGroups() throws Exception;
	
	public String getCurrentAppCluster() throws Exception;
	
	public String getOldAppCluster() throws Exception;
}
