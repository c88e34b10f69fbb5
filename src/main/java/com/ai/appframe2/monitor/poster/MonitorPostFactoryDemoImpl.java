/*
 * Writes each received event to the info log as one line holding the call id, statement, handle
 * type and data type; it stores nothing else.
 */
package com.ai.appframe2.monitor.poster;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MonitorPostFactoryDemoImpl implements MonitorPostFactory{
	private static transient Log log = LogFactory
			.getLog(MonitorPostFactoryDemoImpl.class);
	public MonitorPostFactoryDemoImpl(){
		super();
	}
	/**
	 * 接收监控数据，逐条写入日志
	 * 
	 * @param data
	 */
	public void postRecordData(final MonitorDataRawStruct[] data) {
		// A null batch is ignored, but a null element or an element with a null CallInfo throws
		// NullPointerException out of the loop.
		if (data == null)
			return;
		for (int i = 0; i < data.length; i++) {
			// For example, an after-event for a SQL call logs handleType:4 and dataType:SQL.
			log.info("callId:" + data[i].getCallInfo().getCallid()+";statement:"+data[i].getCallInfo().getStatement()+"       ;handleType:"+data[i].getHandleType()+";dataType:"+data[i].getCallInfo().getMonitorDataType());
		}
	}
}
