/*
 * Defines the contract for storing monitoring data. It provides a service id for lookup, the data
 * type labels set on CallInfo, the handle-phase codes stored in MonitorDataRawStruct, and one
 * method that receives events in batches as an array.
 */
package com.ai.appframe2.monitor.poster;

/**
 * 监控数据采集存储接口
 */
public interface MonitorPostFactory {
	/**
	 * Key for locating the implementation, in the same form as
	 * MonitorFilterFactory.MONITORFILTER_SERVICEID.
	 */
	public final static String MONITOR_SERVICEID="com.ai.appframe.monitor.MonitorPostFactory";	

	/**
	 * These labels are passed to CallInfo.setMonitorDataType, and MonitorDataDealCenter uses IE
	 * for script timings.
	 */
	public final static String MONITOR_DATATYPE_IE = "IE";
	public final static String MONITOR_DATATYPE_JSP = "JSP";
	public final static String MONITOR_DATATYPE_ACTION = "ACTION";
	public final static String MONITOR_DATATYPE_METHOD = "METHOD";
	public final static String MONITOR_DATATYPE_PROCESS = "PROCESS";
	public final static String MONITOR_DATATYPE_SQL = "SQL";
	public final static String MONITOR_DATATYPE_TRANSACTION_START = "TRANSACTION_START";
	public final static String MONITOR_DATATYPE_TRANSACTION_ROLLBACK = "TRANSACTION_ROLLBACK";
	public final static String MONITOR_DATATYPE_TRANSACTION_COMMIT = "TRANSACTION_COMMIT";
	
	/**
	 * 方法前处理
	 */
	public final static int HANDLETYPE_BEFORE = 1;

	/**
	 * 方法处理成功
	 */
	public final static int HANDLETYPE_OK = 2;

	/**
	 * 方法处理异常
	 */
	public final static int HANDLETYPE_EXCEPTION = 3;

	/**
	 * 方法处理后
	 */
	public final static int HANDLETYPE_AFTER = 4;

	/**
	 * 保存监控数据
	 * 
	 * @param dataRawContainer
	 * @throws Exception
	 */
	public void postRecordData(final MonitorDataRawStruct[] dataRawContainer)
			throws Exception;

}
