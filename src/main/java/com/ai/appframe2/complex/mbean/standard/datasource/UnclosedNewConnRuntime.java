/*
 * Serializable record of one tracked connection: its start time, address text, creating Exception,
 * data source name, key and live Connection.
 */
package com.ai.appframe2.complex.mbean.standard.datasource;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Date;

public class UnclosedNewConnRuntime implements Serializable {
	private Date startTime;
	/**
	 * The monitor fills this with the full stack-trace text of the creating Exception when it
	 * builds copies for listing.
	 */
	private String addr;
	private Exception ex;
	private String dataSource;
	private String uuid;
	/**
	 * Transient, so a deserialized copy has null here and cannot be used to close the connection.
	 */
	private transient Connection conn = null;

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setConn(Connection conn) {
		this.conn = conn;
	}

	public void setEx(Exception ex) {
		this.ex = ex;
	}

	public Date getStartTime() {
		return startTime;
	}

	public String getAddr() {
		return addr;
	}

	public String getDataSource() {
		return dataSource;
	}

	public String getUuid() {
		return uuid;
	}

	public Connection getConn() {
		return conn;
	}

	public Exception getEx() {
		return ex;
	}
}
