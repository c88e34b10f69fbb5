/*
 * Receives timing events from instrumented methods, business processes, transactions, SQL
 * statements, browser-side scripts and URL requests. It wraps each event in a MonitorDataRawStruct
 * and passes it to MonitorrDataPostCenter.recordMonitorData. Every entry point is static and
 * shares the filterFactory loaded once in the static block. Some entry points check their
 * isMonitorXxx switch, the statement prefix or MonitorUtil.isMonitoring before recording, while
 * others record with no such checks. Each struct also stores CallManager.getExceptionflag() as
 * read at that moment, and methodHandleException and methodHandleAfter can raise that flag, so
 * structs built after them carry it. Failures inside each try block are logged, not rethrown.
 */
package com.ai.appframe2.monitor.poster;

import com.ai.appframe2.monitor.CallInfo;
import com.ai.appframe2.monitor.CallManager;
import com.ai.appframe2.monitor.ClientInfo;
import com.ai.appframe2.monitor.MonitorUtil;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 功能： 为方法、流程、事务、SQL、JS和URL用于检测性能的数据的收集和处理提供一个中心处理类
 * 使用此类接口,将监测的执行结果的性能数据,
 * 通报给monitor的中心处理类,进行初步的处理
 */

public class MonitorDataDealCenter {

	private static transient Log log = LogFactory.getLog(MonitorDataDealCenter.class);
	/**
	 * Holds the filter switches shared by all entry points; it stays null when the service lookup
	 * fails, and every method that checks it then returns without recording.
	 */
	private static MonitorFilterFactory filterFactory = null;
	static{
		// Catching Throwable keeps a lookup failure from escaping the static initializer, where it
		// would raise ExceptionInInitializerError and leave the whole class unusable.
		try{
			//获取过滤服务
			filterFactory = (MonitorFilterFactory)ServiceFactory.getService(MonitorFilterFactory.MONITORFILTER_SERVICEID);
		}catch(Throwable e){
			// Only the localized message is logged; the caught Throwable itself is not passed to
			// the log.
			log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.get_filter_data_error"));
		}
	}
	
	/**
	 * 方法处理之前监测
	 * @param callInfo
	 * @param clientInfo
	 * @param argTypes
	 * @param returnType
	 * @param args
	 * @param startTime
	 */
	public static void methodHandleBefore(ClientInfo clientInfo, CallInfo callInfo, 
								String[] argTypes, String returnType, Object[] args, long startTime ) {
		// A null callInfo or a null statement makes the checks below throw NullPointerException,
		// which the catch logs, so nothing is recorded.
		try {
			// The filter check comes first; with the demo filter's defaults this switch is false,
			// so before-events are dropped here.
			if(filterFactory == null || !filterFactory.isMonitorMethodHandleBefore())
				return;
			
			// Calls whose statement starts with either monitoring package prefix are skipped, so
			// the monitor's own code is not recorded as a business call.
			if (callInfo.getStatement().startsWith("com.ai.appframe.monitor.")
					|| callInfo.getStatement().startsWith("com.ai.monitor."))
				return;
			// The global monitoring switch is checked only after the filter and prefix tests have
			// passed.
			if (!MonitorUtil.isMonitoring())
				return;
			
			// Sets the type on the caller's CallInfo, so the type stays set on that object after
			// this returns.
			callInfo.setMonitorDataType(MonitorPostFactory.MONITOR_DATATYPE_METHOD);

			// There is no result or exception yet, so returnObj and exception are null and
			// finishTime is 0, which means a duration cannot be taken from a before-event.
			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo,callInfo, argTypes, returnType, args, null, null, startTime, 0, MonitorPostFactory.HANDLETYPE_BEFORE,CallManager.getExceptionflag());
			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}

	/**
	 * 方法处理正常结束监测
	 * @param callInfo
	 * @param clientInfo
	 * @param argTypes
	 * @param returnType
	 * @param args
	 * @param returnObj
	 * @param startTime
	 * @param finishTime
	 */
	public static void methodHandleOK(ClientInfo clientInfo, CallInfo callInfo,
			   String[] argTypes, String returnType, Object[] args, Object returnObj,long startTime, long finishTime){
		try {
			// Uses the same guard order as methodHandleBefore; only the filter switch differs.
			if(filterFactory == null || !filterFactory.isMonitorMethodHandleOK())
				return;
			
			if (callInfo.getStatement().startsWith("com.ai.appframe.monitor.")
					|| callInfo.getStatement().startsWith("com.ai.monitor."))
				return;
			if (!MonitorUtil.isMonitoring())
				return;

			callInfo.setMonitorDataType(MonitorPostFactory.MONITOR_DATATYPE_METHOD);
			// Carries returnObj and both times; exception is null because the call finished
			// normally.
			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo,callInfo, argTypes, returnType, args, returnObj, null, startTime, finishTime, MonitorPostFactory.HANDLETYPE_OK,CallManager.getExceptionflag());
			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}


	/**
	 * 方法处理异常监测
	 * @param callInfo
	 * @param clientInfo
	 * @param argTypes
	 * @param returnType
	 * @param args
	 * @param exception
	 * @param startTime
	 * @param finishTime
	 */
	public static void methodHandleException(ClientInfo clientInfo, CallInfo callInfo,
			   String[] argTypes, String returnType, Object[] args, Throwable exception, long startTime, long finishTime){
		try {
			// The flag is raised before any early return, so it is set even when the filter,
			// prefix or monitoring switch drops this event; any struct built later reads it
			// through getExceptionflag.
			CallManager.setExceptionflag(true);
			if(filterFactory == null || !filterFactory.isMonitorMethodHandleException())
				return;
			if (callInfo.getStatement().startsWith("com.ai.appframe.monitor.")
					|| callInfo.getStatement().startsWith("com.ai.monitor."))
				return;
			if (!MonitorUtil.isMonitoring())
				return;

			CallManager.setExceptionflag(true);
			
			callInfo.setMonitorDataType(MonitorPostFactory.MONITOR_DATATYPE_METHOD);

			// returnObj is null, while the exception and both times are kept.
			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo,callInfo, argTypes, returnType, args, null, exception, startTime, finishTime, MonitorPostFactory.HANDLETYPE_EXCEPTION,CallManager.getExceptionflag());
			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}


	/**
	 * 方法处理结束监测
	 * @param callInfo
	 * @param clientInfo
	 * @param argTypes
	 * @param returnType
	 * @param args
	 * @param returnObj
	 * @param exception
	 * @param startTime
	 * @param finishTime
	 */
	public static void methodHandleAfter(ClientInfo clientInfo, CallInfo callInfo,
			   String[] argTypes, String returnType, Object[] args, Object returnObj, Throwable exception,long startTime, long finishTime){
		// Unlike the other method hooks, this one reads no filter switch, so after-events are
		// recorded whenever monitoring is on and the prefix test passes, even if the filter
		// service failed to load.
		try {
			if (callInfo.getStatement().startsWith("com.ai.appframe.monitor.")
					|| callInfo.getStatement().startsWith("com.ai.monitor."))
				return;
			if (!MonitorUtil.isMonitoring())
				return;
			// The flag is only raised here, never cleared, so a normal completion leaves any
			// earlier true value in place.
			if(exception != null)
			{
				CallManager.setExceptionflag(true);
			}
			

			callInfo.setMonitorDataType(MonitorPostFactory.MONITOR_DATATYPE_METHOD);
			
			// Carries both returnObj and exception, so one after-event covers both normal and
			// failing outcomes; a null exception marks a normal return.
			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo,callInfo, argTypes, returnType, args, returnObj, exception, startTime, finishTime, MonitorPostFactory.HANDLETYPE_AFTER,CallManager.getExceptionflag());
			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	/**
	 * 流程处理之前监测
	 * @param clientInfo
	 * @param callInfo
	 * @param args
	 * @param startTime
	 */
	public static void processHandleBefore(ClientInfo clientInfo, CallInfo callInfo,
									Map args,long startTime){
		try {
			// Process hooks skip the prefix and isMonitoring checks that the method hooks apply.
			if(filterFactory == null || !filterFactory.isMonitorProcessHandleBefore())
				return;
			callInfo.setMonitorDataType(MonitorPostFactory.MONITOR_DATATYPE_PROCESS);
			// The whole argument Map becomes the single argument, with the type name "Map" and no
			// return type; for example, a map {a=1} is stored as args [{a=1}].
			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo,callInfo, new String[]{"Map"}, 
									null, new Object[]{args}, null, null, startTime, 0, 
									MonitorPostFactory.HANDLETYPE_BEFORE,CallManager.getExceptionflag());

			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}

	
	/**
	 * 流程处理结束监测
	 * @param clientInfo
	 * @param callInfo
	 * @param args
	 * @param returns
	 * @param exception
	 * @param startTime
	 * @param finishTime
	 */
	public static void processHandleAfter(ClientInfo clientInfo, CallInfo callInfo,
									Map args, Map returns, Throwable exception, long startTime, long finishTime){
		try {
			// There is no filter switch or isMonitoring check here, so process after-events are
			// built whenever callInfo is non-null; the returns Map is stored as returnObj.
			callInfo.setMonitorDataType(MonitorPostFactory.MONITOR_DATATYPE_PROCESS);
			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo,callInfo, new String[]{"Map"}, 
					null, new Object[]{args}, returns, exception, startTime, finishTime, 
					MonitorPostFactory.HANDLETYPE_AFTER,CallManager.getExceptionflag());

			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}

	/**
	 * 事务开始
	 * @param statement
	 * @param startTime
	 * @param finishTime
	 */
	public static void transactionMonitorStart(String statement,long startTime, long finishTime){
		try {
			// Transaction starts are filtered like methods and also need a client context.
			if(filterFactory == null || !filterFactory.isMonitorTransactionMonitorStart())
				return;
			if (!MonitorUtil.isMonitoring())
				return;
			ClientInfo clientInfo = CallManager.getClientInfo();
			// Without a ClientInfo from CallManager, the start event is dropped.
			if(clientInfo == null)
				return;
			// The transaction is recorded as a child of the call returned by peekCall.
			CallInfo parent_callInfo = CallManager.peekCall();
			
			// The CallInfo's statement is this localized text rather than the statement argument.
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.start_transaction");
			CallInfo callInfo = new CallInfo(msg,parent_callInfo);
			callInfo.setMonitorDataType(MonitorPostFactory.MONITOR_DATATYPE_TRANSACTION_START);
			// Both start and finish times are kept even though the handle type is BEFORE.
			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo,callInfo, null, 
					null, null, null, null, startTime, finishTime, 
					MonitorPostFactory.HANDLETYPE_BEFORE,CallManager.getExceptionflag());

			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}

	/**
	 * 事务成功提交监测
	 * @param statement
	 * @param startTime
	 * @param finishTime
	 */
	public static void transactionMonitorCommit(String statement,long startTime, long finishTime){
		// isMonitoring is called outside the try, so an exception from it reaches the caller; no
		// filter switch is read for commit.
		if (!MonitorUtil.isMonitoring())
			return;
		try {
			CallInfo parent_callInfo = CallManager.peekCall();
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.commit_transaction");
			CallInfo callInfo = new CallInfo(msg,parent_callInfo);
			callInfo.setMonitorDataType(MonitorPostFactory.MONITOR_DATATYPE_TRANSACTION_COMMIT);
			
			// Unlike the start event, a null ClientInfo is not rejected here and is stored as it
			// is.
			ClientInfo clientInfo = CallManager.getClientInfo();

			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo,callInfo, null, 
					null, null, null, null, startTime, finishTime, 
					MonitorPostFactory.HANDLETYPE_AFTER,CallManager.getExceptionflag());

			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}

	
	/**
	 * 事务回滚监测
	 * @param statement
	 * @param startTime
	 * @param finishTime
	 */
	public static void transactionMonitorRollback(String statement,long startTime, long finishTime){
		// Has the same structure as commit, differing only in the message key and the data type.
		if (!MonitorUtil.isMonitoring())
			return;
		try {
			CallInfo parent_callInfo = CallManager.peekCall();
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rollback_transaction");
			CallInfo callInfo = new CallInfo(msg,parent_callInfo);
			callInfo.setMonitorDataType(MonitorPostFactory.MONITOR_DATATYPE_TRANSACTION_ROLLBACK);
			ClientInfo clientInfo = CallManager.getClientInfo();
			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo,callInfo, null, 
					null, null, null, null, startTime, finishTime, 
					MonitorPostFactory.HANDLETYPE_AFTER,CallManager.getExceptionflag());
			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	
	
    /**
     * 执行SQL之后的监测
     * @param statement
     * @param startTime
     * @param finishTime
     * @param parameter
     * @param executeNum
     */
	public static void sqlMonitor(String statement, long startTime, long finishTime, List parameter, int executeNum)
    {
		// No filter switch is read here either; the SQL text itself becomes the CallInfo statement
		// below.
		if (!MonitorUtil.isMonitoring())
			return;
		try {
			ClientInfo clientInfo = CallManager.getClientInfo();
			CallInfo parent_callInfo = CallManager.peekCall();
			CallInfo callInfo = new CallInfo(statement, parent_callInfo);
			callInfo.setMonitorDataType(MonitorPostFactory.MONITOR_DATATYPE_SQL);
			
			MonitorDataRawStruct data = null;
			// Without parameters, args stays null; with parameters, the List is copied into an
			// array by toArray.
			if (parameter == null) {
				data = new MonitorDataRawStruct(clientInfo,callInfo, null, 
										null, null, null, null,startTime, finishTime, 
										MonitorPostFactory.HANDLETYPE_AFTER,CallManager.getExceptionflag());
			} else {
				// Debug output logs the statement and then each bound value by index; for example,
				// parameters [5, "x"] log " p0 = 5" and then " p1 = x".
				if(log.isDebugEnabled()){
					log.debug(statement);
					for (int i = 0; i < parameter.size(); i++) {
						log.debug(" p" + i + " = "+ parameter.get(i));
					}
				}
				data = new MonitorDataRawStruct(clientInfo,callInfo, null, null, parameter.toArray(), null, null, startTime, finishTime, MonitorPostFactory.HANDLETYPE_AFTER,CallManager.getExceptionflag());
			}

			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
    }
	
	
	/**
	 * JS处理结束监测
	 * @param callInfo
	 * @param clientInfo
	 * @param startTime
	 * @param finishTime
	 */
	public static void jsHandleAfter(ClientInfo clientInfo, CallInfo callInfo,long startTime, long finishTime) {
		try {
			// Script timings are tagged with the IE data type, and no filter or monitoring check
			// applies.
			callInfo.setMonitorDataType(MonitorPostFactory.MONITOR_DATATYPE_IE);
			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo,
					callInfo, null, null, null, null,null,
					startTime, finishTime,
					MonitorPostFactory.HANDLETYPE_AFTER,CallManager.getExceptionflag());
			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	/**
	 * 链接，page,link,form处理之前
	 * @param callInfo
	 * @param clientInfo
	 * @param argTypes
	 * @param returnType
	 * @param args
	 * @param startTime
	 */
	public static void urlHandleBefore(ClientInfo clientInfo, CallInfo callInfo, 
								String[] argTypes, String returnType, Object[] args, long startTime ) {
		try {
			// URL hooks neither set a data type nor check the prefix or isMonitoring, so callInfo
			// keeps whatever type the caller gave it.
			if(filterFactory == null || !filterFactory.isMonitorURLHandleBefore())
				return;
			// finishTime is 0, as in methodHandleBefore.
			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo, callInfo, argTypes, returnType, args, null, null, startTime, 0, MonitorPostFactory.HANDLETYPE_BEFORE,CallManager.getExceptionflag());
			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	/**
	 * 链接处理，page,link,form处理正常结束监测
	 * @param callInfo
	 * @param clientInfo
	 * @param argTypes
	 * @param returnType
	 * @param args
	 * @param returnObj
	 * @param startTime
	 * @param finishTime
	 */
	public static void urlHandleOK(ClientInfo clientInfo, CallInfo callInfo,
			   String[] argTypes, String returnType, Object[] args, Object returnObj,long startTime, long finishTime){
		try {
			// The OK event has no exception, only returnObj and both times.
			if(filterFactory == null || !filterFactory.isMonitorURLHandleOK())
				return;
			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo,callInfo, 
					argTypes, returnType, args, returnObj, null, 
					startTime, finishTime, 
					MonitorPostFactory.HANDLETYPE_OK,CallManager.getExceptionflag());
			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	/**
	 * 链接处理，page,link,form处理异常监测
	 * @param callInfo
	 * @param clientInfo
	 * @param argTypes
	 * @param returnType
	 * @param args
	 * @param exception
	 * @param startTime
	 * @param finishTime
	 */
	public static void urlHandleException(ClientInfo clientInfo, CallInfo callInfo,
			   String[] argTypes, String returnType, Object[] args, Throwable exception, long startTime, long finishTime){
		try {
			// With the demo filter's defaults this switch is false, so URL exceptions are not
			// recorded.
			if(filterFactory == null || !filterFactory.isMonitorURLHandleException())
				return;
			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo,callInfo, argTypes, 
					returnType, args, null, exception, startTime, 
					finishTime, MonitorPostFactory.HANDLETYPE_EXCEPTION,CallManager.getExceptionflag());
			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	/**
	 * 链接处理，page,link,form处理结束监测
	 * @param callInfo
	 * @param clientInfo
	 * @param argTypes
	 * @param returnType
	 * @param args
	 * @param returnObj
	 * @param exception
	 * @param startTime
	 * @param finishTime
	 */
	public static void urlHandleAfter(ClientInfo clientInfo, CallInfo callInfo,
			   String[] argTypes, String returnType, Object[] args, Object returnObj, Throwable exception,long startTime, long finishTime){
		try {
			// Reads no filter switch, so every URL after-event reaches recordMonitorData unless
			// building it throws.
			MonitorDataRawStruct data = new MonitorDataRawStruct(clientInfo,callInfo, 
														argTypes, returnType, args, 
														returnObj, exception, startTime, 
														finishTime, MonitorPostFactory.HANDLETYPE_AFTER,CallManager.getExceptionflag());
			MonitorrDataPostCenter.recordMonitorData(data);
		} catch (Exception e) {
			log.error(e);
		}
	}
}
