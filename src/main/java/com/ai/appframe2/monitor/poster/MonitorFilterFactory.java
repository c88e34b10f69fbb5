package com.ai.appframe2.monitor.poster;

/**
 * 监控过滤服务
 */
public interface MonitorFilterFactory {
	/**
	 * MonitorDataDealCenter looks up the implementation under this key when its class loads. If
	 * the lookup fails, every hook that checks a flag records nothing.
	 */
	public final static String MONITORFILTER_SERVICEID="com.ai.appframe.monitor.MonitorFilterFactory";	
	
	/**
	 * 解析校验并过滤不采集的数据，没有被过滤的数据会被提交到采集中心处理
	 * @param data
	 * @return
	 */
	public boolean judgeMonitorDataValid(MonitorDataRawStruct data);

	/**
	 * 方法前处理监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorMethodHandleBefore();
	
	/**
	 * 方法执行完成后监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorMethodHandleAfter();
	
	/**
	 * 方法执行成功后监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorMethodHandleOK();
	
	/**
	 * 方法异常时监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorMethodHandleException();


	/**
	 * 流程前处理监控数收集
	 * 
	 * @return
	 */
	public boolean isMonitorProcessHandleBefore();

	
	/**
	 * 流程后处理监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorProcessHandleAfter();
	
	/**
	 * 事务处理监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorTransactionMonitorStart();

	/**
	 * 事务提交监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorTransactionMonitorCommit();

	/**
	 * 事务回滚监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorTransactionMonitorRollback();

	/**
	 * SQL处理后监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorSql();

	/**
	 * JS处理后监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorJSHandleAfter();

	/**
	 * URL处理前处理监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorURLHandleBefore();
	
	/**
	 * URL执行成功后监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorURLHandleOK();
	
	/**
	 * URL执行过程异常监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorURLHandleException();
	
	/**
	 * URL处理后监控数据收集
	 * 
	 * @return
	 */
	public boolean isMonitorURLHandleAfter();
}
