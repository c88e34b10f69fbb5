/*
 * Holds one raw monitoring event: the caller and call descriptors, argument types and values, the
 * result or exception, start and finish times, the handle phase and a snapshot of the call
 * exception flag. MonitorDataDealCenter fills every field through the single constructor and
 * passes the instance to the post center. MonitorPostFactory implementations receive arrays of
 * these structs and read them through the getters. Setters allow any field to be replaced after
 * construction.
 */
package com.ai.appframe2.monitor.poster;

import com.ai.appframe2.monitor.CallInfo;
import com.ai.appframe2.monitor.ClientInfo;

import java.io.Serializable;

/**
 * 原始监测数据结构
 */

public class MonitorDataRawStruct implements Serializable
{

	/**
	 * The null, 0 and -1 initializers are always overwritten, because the only constructor assigns
	 * every field.
	 */
	private ClientInfo clientInfo = null;
	private CallInfo callInfo = null;
	private String[] argTypes = null;
	private String returnType = null;
	private Object[] args = null;
	private Object returnObj = null;
	private Throwable exception = null;
	private long startTime = 0;
	private long finishTime = 0;
	/**
	 * Stores the value of CallManager.getExceptionflag() at the time the event was built; this
	 * class never refreshes it.
	 */
	private boolean callExceptionflag = false;
	/**
	 * 1=before,2=ok,2=exception,4=after
	 */
	private int handleType = -1;
	
	/**
	 * Stores references as given, without copying arrays or checking for null; serializing an
	 * instance also serializes clientInfo, callInfo, args, returnObj and exception, and fails with
	 * NotSerializableException if any of them is not serializable.
	 */
	public MonitorDataRawStruct( ClientInfo clientInfo, CallInfo callInfo,
		String[] argTypes,String returnType,Object[] args,Object returnObj,Throwable exception,
		long startTime,	long finishTime,int handleType,boolean callexceptionflag){
		this.clientInfo = clientInfo;
		this.callInfo = callInfo;
		this.argTypes = argTypes;
		this.returnType = returnType;
		this.args = args;
		this.returnObj = returnObj;
		this.exception = exception;
		this.startTime = startTime;
		this.finishTime = finishTime;
		this.handleType = handleType;
		this.callExceptionflag = callexceptionflag;
	}

	
	/**
	 * Returns the stored array itself, so changes made through it show up in this struct.
	 */
	public Object[] getArgs() {
		return args;
	}
	public void setArgs(Object[] args) {
		this.args = args;
	}
	/**
	 * Like getArgs, this returns the held array rather than a copy.
	 */
	public String[] getArgTypes() {
		return argTypes;
	}
	public void setArgTypes(String[] argTypes) {
		this.argTypes = argTypes;
	}
	public CallInfo getCallInfo() {
		return callInfo;
	}
	public void setCallInfo(CallInfo callInfo) {
		this.callInfo = callInfo;
	}
	public ClientInfo getClientInfo() {
		return clientInfo;
	}
	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}
	public Throwable getException() {
		return exception;
	}
	public void setException(Throwable exception) {
		this.exception = exception;
	}
	public long getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}
	public int getHandleType() {
		return handleType;
	}
	public void setHandleType(int handleType) {
		this.handleType = handleType;
	}
	public String getReturnType() {
		return returnType;
	}
	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public Object getReturnObj() {
		return returnObj;
	}

	public void setReturnObj(Object returnObj) {
		this.returnObj = returnObj;
	}

	public boolean getCallExceptionflag() {
		return callExceptionflag;
	}

	public void setCallExceptionflag(boolean callExceptionflag) {
		this.callExceptionflag = callExceptionflag;
	}
	
	
}
