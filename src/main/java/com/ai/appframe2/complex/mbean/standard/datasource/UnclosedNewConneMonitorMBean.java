/*
 * Management operations: a registration counter, a listing of open entries, and a forced close by
 * key.
 */
package com.ai.appframe2.complex.mbean.standard.datasource;

public interface UnclosedNewConneMonitorMBean {
	public long getInvokeCount();

	public UnclosedNewConnRuntime[] getCurrentUnclosedNewConn()
			throws Exception;

	public void forceCloseNewConn(String uuid) throws Exception;
}
