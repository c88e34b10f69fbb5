/*
 * Tracks connections that have been opened but not yet closed. invokeOnCreate registers each
 * non-null connection under a key made of the thread name and a sequence number, and records the
 * time and an Exception that captures the calling stack; invokeOnClose removes that key. Callers
 * must keep the key returned on create and pass it on close, or the entry stays in the shared
 * static map.
 */
package com.ai.appframe2.complex.mbean.standard.datasource;

import java.sql.Connection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.exception.ExceptionUtils;

public class UnclosedNewConneMonitor implements UnclosedNewConneMonitorMBean {
	/**
	 * getAndIncrement returns the old value, so after three registrations SEQ holds 4 and
	 * getInvokeCount returns 4.
	 */
	private static final AtomicLong SEQ = new AtomicLong(1L);
	public static final Map CURRENT_UNCLOSED_CONN = new ConcurrentHashMap(10);

	public UnclosedNewConneMonitor() {
	}

	public long getInvokeCount() {
		return SEQ.longValue();
	}

	public UnclosedNewConnRuntime[] getCurrentUnclosedNewConn()
			throws Exception {
		UnclosedNewConnRuntime objs[] = (UnclosedNewConnRuntime[]) CURRENT_UNCLOSED_CONN
				.values().toArray(new UnclosedNewConnRuntime[0]);
		UnclosedNewConnRuntime rtn[] = null;
		if (objs != null) {
			rtn = new UnclosedNewConnRuntime[objs.length];
			for (int i = 0; i < objs.length; i++) {
				rtn[i] = new UnclosedNewConnRuntime();
				rtn[i].setStartTime(objs[i].getStartTime());
				// Copies carry the stack trace as text, with no Exception and no Connection, so
				// callers receive plain data.
				rtn[i].setAddr(getFullStacktrace(objs[i].getEx()));
				rtn[i].setEx(null);
				rtn[i].setDataSource(objs[i].getDataSource());
				rtn[i].setUuid(objs[i].getUuid());
			}

		}
		return rtn;
	}

	public void forceCloseNewConn(String uuid) throws Exception {
		UnclosedNewConnRuntime obj = (UnclosedNewConnRuntime) CURRENT_UNCLOSED_CONN
				.get(uuid);
		// Closes only the live connection and leaves the entry in the map; the entry is removed
		// only through invokeOnClose.
		if ((obj != null) && (obj.getConn() != null))
			obj.getConn().close();
	}

	public static String invokeOnCreate(String ds, Connection conn) {
		String uuid = null;
		if (conn != null) {
			// For example, thread "main" with sequence 5 gives the key "main-5".
			uuid = Thread.currentThread().getName() + "-"
					+ SEQ.getAndIncrement();
			UnclosedNewConnRuntime obj = new UnclosedNewConnRuntime();
			obj.setStartTime(new Date());
			// Created but never thrown, so its stack trace shows where the connection was opened.
			obj.setEx(new Exception());
			obj.setUuid(uuid);
			obj.setDataSource(ds);
			obj.setConn(conn);
			CURRENT_UNCLOSED_CONN.put(uuid, obj);
		}
		// Returns null for a null connection, and nothing is registered.
		return uuid;
	}

	public static void invokeOnClose(String uuid) {
		CURRENT_UNCLOSED_CONN.remove(uuid);
	}

	private static String getFullStacktrace(Exception ex) {
		return ExceptionUtils.getFullStackTrace(ex);
	}
}
