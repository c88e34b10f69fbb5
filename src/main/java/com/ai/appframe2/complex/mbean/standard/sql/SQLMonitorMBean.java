package com.ai.appframe2.complex.mbean.standard.sql;

import com.ai.appframe2.complex.mbean.standard.IControl;

/**
 * Management interface for SQL timing statistics by SQL type, with application-wide counting
 * switches.
 */
public interface SQLMonitorMBean extends IControl{

	/**
	 * 返回系统中所有SQLSummary的统计结果（是快照）
	 * @param cls 查询对应sql的类型
	 * @return 统计结果快照
	 */
	SQLSummary[] fetchSQLSummary(String cls);
	
	/**
	 * 打印当前统计情况
	 * @param cls 查询对应sql的类型
	 */
	String printSQLSummary(String cls);
	
	/**
	 * 开启全应用的sql耗时监控
	 */
	void enableCount();
	
	/**
	 * 关闭全应用的sql耗时监控
	 */
	void disableCount();
}
