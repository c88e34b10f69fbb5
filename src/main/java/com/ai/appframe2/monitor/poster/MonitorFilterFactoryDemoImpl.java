/*
 * Supplies fixed on/off switches for each monitoring hook and accepts every event in
 * judgeMonitorDataValid. The switches are static fields, so all instances share them, and a setter
 * called on one instance changes the answer for all. By default, the before, OK and exception
 * events for methods and URLs are off, and so are process before-events, while after-events,
 * transactions, SQL and script events are on. Seven switches have setters; the transaction, SQL
 * and URL switches keep their initial values.
 */
package com.ai.appframe2.monitor.poster;

public class MonitorFilterFactoryDemoImpl implements MonitorFilterFactory {
	/**
	 * MonitorDataDealCenter.methodHandleBefore reads this switch; while it is false, that hook
	 * returns before building any struct.
	 */
	private static boolean bMonitorMethodHandleBefore=false;
	private static boolean bMonitorMethodHandleOK=false;
	/**
	 * While this is false, methodHandleException still raises the call exception flag but records
	 * nothing.
	 */
	private static boolean bMonitorMethodHandleException=false;
	/**
	 * MonitorDataDealCenter.methodHandleAfter records without reading this switch.
	 */
	private static boolean bMonitorMethodHandleAfter=true;
	private static boolean bMonitorProcessHandleBefore=false;
	private static boolean bMonitorProcessHandleAfter=true;
	/**
	 * transactionMonitorStart reads this switch, while MonitorDataDealCenter's commit and rollback
	 * hooks do not read the two below.
	 */
	private static boolean bMonitorTransactionMonitorStart=true;
	private static boolean bMonitorTransactionMonitorCommit=true;
	private static boolean bMonitorTransactionMonitorRollback=true;
	private static boolean bMonitorSql=true;
	private static boolean bMonitorJSHandleAfter=true;
	
	/**
	 * The URL switches have no setters, so the before, OK and exception URL hooks drop their
	 * events for as long as these stay false.
	 */
	private static boolean bMonitorURLHandleBefore=false;
	private static boolean bMonitorURLHandleOK=false;
	private static boolean bMonitorURLHandleException=false;
	private static boolean bMonitorURLHandleAfter=true;

	/**
	 * 解析校验并过滤不采集的数据，没有被过滤的数据会被提交到采集中心处理
	 * @param data
	 * @return
	 */
	public boolean judgeMonitorDataValid(MonitorDataRawStruct data) {
		// Accepts every event without examining any field of data, so a null argument is accepted
		// too.
		return true;
	}
	
	public boolean isMonitorJSHandleAfter() {
		return bMonitorJSHandleAfter;
	}
	public void setMonitorJSHandleAfter(boolean handleAfter) {
		bMonitorJSHandleAfter = handleAfter;
	}
	
	public boolean isMonitorMethodHandleAfter() {
		return bMonitorMethodHandleAfter;
	}
	public void setMonitorMethodHandleAfter(boolean handleAfter) {
		bMonitorMethodHandleAfter = handleAfter;
	}
	
	public boolean isMonitorMethodHandleBefore() {
		return bMonitorMethodHandleBefore;
	}
	public void setMonitorMethodHandleBefore(boolean handleBefore) {
		bMonitorMethodHandleBefore = handleBefore;
	}
	
	public boolean isMonitorMethodHandleException() {
		return bMonitorMethodHandleException;
	}
	public void setMonitorMethodHandleException(boolean handleException) {
		bMonitorMethodHandleException = handleException;
	}
	public boolean isMonitorMethodHandleOK() {
		return bMonitorMethodHandleOK;
	}
	public void setMonitorMethodHandleOK(boolean handleOK) {
		bMonitorMethodHandleOK = handleOK;
	}
	
	public boolean isMonitorProcessHandleAfter() {
		return bMonitorProcessHandleAfter;
	}
	public void setMonitorProcessHandleAfter(boolean handleAfter) {
		bMonitorProcessHandleAfter = handleAfter;
	}
	public boolean isMonitorProcessHandleBefore() {
		return bMonitorProcessHandleBefore;
	}
	public void setMonitorProcessHandleBefore(boolean handleBefore) {
		bMonitorProcessHandleBefore = handleBefore;
	}
	
	public boolean isMonitorSql() {
		return bMonitorSql;
	}
	
	public boolean isMonitorTransactionMonitorCommit() {
		return bMonitorTransactionMonitorCommit;
	}
	
	public boolean isMonitorTransactionMonitorRollback() {
		return bMonitorTransactionMonitorRollback;
	}
	
	public boolean isMonitorTransactionMonitorStart() {
		return bMonitorTransactionMonitorStart;
	}

	public boolean isMonitorURLHandleAfter() {
		return bMonitorURLHandleAfter;
	}

	public boolean isMonitorURLHandleBefore() {
		return bMonitorURLHandleBefore;
	}

	public boolean isMonitorURLHandleException() {
		return bMonitorURLHandleException;
	}

	public boolean isMonitorURLHandleOK() {
		return bMonitorURLHandleOK;
	}
}
