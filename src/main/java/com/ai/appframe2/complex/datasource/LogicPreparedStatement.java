/*
 * Wraps a driver PreparedStatement and forwards every call to it, while also keeping, per
 * parameter index, a copy of the scalar, string, byte-array, date/time and object values bound
 * through it. Only the executeQuery() with no arguments adds behaviour: it runs the query on the
 * wrapped statement and hands the raw result set, this wrapper, the SQL given at construction and
 * the recorded parameter map to a new LogicResultSet. The map is filled by the setters that record
 * values, emptied only by clearParameters, and survives execute, addBatch and close. Stream, LOB,
 * Calendar, URL, Ref, Array, RowId, SQLXML and national-character setters reach the driver but
 * leave the map unchanged.
 */
package com.ai.appframe2.complex.datasource;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LogicPreparedStatement implements PreparedStatement {
	/**
	 * Driver statement that does the real work; every method sends its call here, so it must be
	 * non-null before any method is called.
	 */
	private PreparedStatement parent = null;
	/**
	 * SQL text the wrapped statement was prepared with; it goes to LogicResultSet unchanged and is
	 * not replaced by the sql argument of the String overloads below.
	 */
	private String sql = null;
	/**
	 * Parameter index (boxed Integer) to last value bound at that index. A later setter on the
	 * same index overwrites the entry, so after setInt(1, 5) then setString(1, "a") the map holds
	 * 1 -> "a". The same map object, not a copy, is passed to each LogicResultSet, so binding new
	 * values later changes what an earlier result set sees.
	 */
	private Map map = new HashMap();
	/**
	 * Neither argument is checked; a null parent fails only on the first delegated call.
	 */
	public LogicPreparedStatement(PreparedStatement parent, String sql) {
		this.parent = parent;
		this.sql = sql;
	}

	/**
	 * The driver query runs first, so if it throws no LogicResultSet is made; the map passed along
	 * reflects all values recorded since the last clearParameters, including ones from earlier
	 * executions that were not rebound.
	 */
	public ResultSet executeQuery() throws SQLException {
	    return new LogicResultSet(this, parent.executeQuery(), sql, map);
	}

	/**
	 * Updates return the driver's count directly; no wrapping and no change to the recorded
	 * parameters.
	 */
	public int executeUpdate() throws SQLException {
	    return this.parent.executeUpdate();
	}

	/**
	 * Nothing is recorded here, so a value recorded earlier at this index stays in the map until
	 * another recording setter or clearParameters replaces it.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
	    this.parent.setNull(parameterIndex, sqlType);
	}

	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
	    this.parent.setBoolean(parameterIndex, x);
	    // Each recording setter binds on the driver first; if that throws, the put is skipped and
	    // the map keeps its previous entry for the index.
	    map.put(new Integer(parameterIndex),new Boolean(x));
	}

	public void setByte(int parameterIndex, byte x) throws SQLException {
	    this.parent.setByte(parameterIndex, x);
        map.put(new Integer(parameterIndex),new Byte(x));
	}

	public void setShort(int parameterIndex, short x) throws SQLException {
	    this.parent.setShort(parameterIndex, x);
        map.put(new Integer(parameterIndex),new Short(x));
	}

	public void setInt(int parameterIndex, int x) throws SQLException {
		this.parent.setInt(parameterIndex, x);
        map.put(new Integer(parameterIndex),new Integer(x));
	}

	public void setLong(int parameterIndex, long x) throws SQLException {
	    this.parent.setLong(parameterIndex, x);
        map.put(new Integer(parameterIndex),new Long(x));
	}

	public void setFloat(int parameterIndex, float x) throws SQLException {
	    this.parent.setFloat(parameterIndex, x);
        map.put(new Integer(parameterIndex),new Float(x));
	}

	public void setDouble(int parameterIndex, double x) throws SQLException {
	    this.parent.setDouble(parameterIndex, x);
        map.put(new Integer(parameterIndex),new Double(x));
	}

	public void setBigDecimal(int parameterIndex, BigDecimal x)
			throws SQLException {
	    this.parent.setBigDecimal(parameterIndex, x);
        map.put(new Integer(parameterIndex),x);
	}

	public void setString(int parameterIndex, String x) throws SQLException {
	    this.parent.setString(parameterIndex, x);
        map.put(new Integer(parameterIndex),x);
	}

	/**
	 * The array itself is stored, so changes the caller makes to it after this call are visible
	 * through the map.
	 */
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
	    this.parent.setBytes(parameterIndex, x);
        map.put(new Integer(parameterIndex),x);
	}

	/**
	 * Only this two-argument form records the date; the Calendar overload further down forwards
	 * without recording.
	 */
	public void setDate(int parameterIndex, Date x) throws SQLException {
	    this.parent.setDate(parameterIndex, x);
        map.put(new Integer(parameterIndex),x);
	}

	public void setTime(int parameterIndex, Time x) throws SQLException {
	    this.parent.setTime(parameterIndex, x);
        map.put(new Integer(parameterIndex),x);
	}

	public void setTimestamp(int parameterIndex, Timestamp x)
			throws SQLException {
	    this.parent.setTimestamp(parameterIndex, x);
        map.put(new Integer(parameterIndex),x);
	}

	/**
	 * Stream setters record nothing, since the stream is handed straight to the driver.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
	    this.parent.setAsciiStream(parameterIndex, x, length);
	}

	public void setUnicodeStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
	    this.parent.setUnicodeStream(parameterIndex, x, length);
	}

	public void setBinaryStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
	    this.parent.setBinaryStream(parameterIndex, x, length);
	}

	/**
	 * Driver parameters are cleared before the map, so if the driver throws the map keeps its old
	 * entries.
	 */
	public void clearParameters() throws SQLException {
	    this.parent.clearParameters();
	    this.map.clear();
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType,
			int scale) throws SQLException {
	    this.parent.setObject(parameterIndex, x, targetSqlType, scale);
         // x is stored as passed; targetSqlType and scale affect only the driver's conversion, not
         // what the map holds.
         map.put(new Integer(parameterIndex),x);
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType)
			throws SQLException {
	    this.parent.setObject(parameterIndex, x, targetSqlType);
        map.put(new Integer(parameterIndex),x);
	}

	public void setObject(int parameterIndex, Object x) throws SQLException {
	    this.parent.setObject(parameterIndex, x);
        map.put(new Integer(parameterIndex),x);
	}

	/**
	 * Unlike executeQuery(), results from execute() are not wrapped; getResultSet below returns
	 * the driver's result set as is.
	 */
	public boolean execute() throws SQLException {
	    return this.parent.execute();
	}

	/**
	 * Batching takes no snapshot of the map, so after several addBatch calls it holds only the
	 * values of the latest rows bound.
	 */
	public void addBatch() throws SQLException {
	    this.parent.addBatch();
	}

	public void setCharacterStream(int parameterIndex, Reader reader, int length)
			throws SQLException {
	    this.parent.setCharacterStream(parameterIndex, reader, length);
	}

	public void setRef(int parameterIndex, Ref x) throws SQLException {
	    this.parent.setRef(parameterIndex, x);
	}

	public void setBlob(int parameterIndex, Blob x) throws SQLException {
	    this.parent.setBlob(parameterIndex, x);
	}

	public void setClob(int parameterIndex, Clob x) throws SQLException {
	    this.parent.setClob(parameterIndex, x);
	}

	public void setArray(int parameterIndex, Array x) throws SQLException {
	    this.parent.setArray(parameterIndex, x);
	}

	/**
	 * Result metadata comes straight from the driver and does not go through LogicResultSet.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return this.parent.getMetaData();
		
	}

	/**
	 * The Calendar variants of setDate, setTime and setTimestamp do not record into the map.
	 */
	public void setDate(int parameterIndex, Date x, Calendar cal)
			throws SQLException {
	    this.parent.setDate(parameterIndex, x, cal);
	}

	public void setTime(int parameterIndex, Time x, Calendar cal)
			throws SQLException {
	    this.parent.setTime(parameterIndex, x, cal);
	}

	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
			throws SQLException {
	    this.parent.setTimestamp(parameterIndex, x, cal);
	}

	public void setNull(int paramIndex, int sqlType, String typeName)
			throws SQLException {
	    this.parent.setNull(paramIndex, sqlType, typeName);
	}

	public void setURL(int parameterIndex, URL x) throws SQLException {
	    this.parent.setURL(parameterIndex, x);
	}

	public ParameterMetaData getParameterMetaData() throws SQLException {
		return this.parent.getParameterMetaData();
	}

	/**
	 * This overload runs the given SQL on the driver and returns its unwrapped result set; the sql
	 * field and the map are not involved.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
	    return this.parent.executeQuery(sql);
	}

	public int executeUpdate(String sql) throws SQLException {
	    return this.parent.executeUpdate(sql);
	}

	/**
	 * Closing forwards to the driver but leaves the map and fields untouched.
	 */
	public void close() throws SQLException {
	    this.parent.close();
	}

	public int getMaxFieldSize() throws SQLException {
		return this.parent.getMaxFieldSize();
	}

	public void setMaxFieldSize(int max) throws SQLException {
	    this.parent.setMaxFieldSize(max);
	}

	public int getMaxRows() throws SQLException {
		return this.parent.getMaxRows();
	}

	public void setMaxRows(int max) throws SQLException {
	    this.parent.setMaxRows(max);
	}

	public void setEscapeProcessing(boolean enable) throws SQLException {
	    this.parent.setEscapeProcessing(enable);
	}

	public int getQueryTimeout() throws SQLException {
		return this.parent.getQueryTimeout();
	}

	public void setQueryTimeout(int seconds) throws SQLException {
	    this.parent.setQueryTimeout(seconds);
	}

	public void cancel() throws SQLException {
	    this.parent.cancel();
	}

	public SQLWarning getWarnings() throws SQLException {
		return this.parent.getWarnings();
	}

	public void clearWarnings() throws SQLException {
	    this.parent.clearWarnings();
	}

	public void setCursorName(String name) throws SQLException {
	    this.parent.setCursorName(name);
	}

	public boolean execute(String sql) throws SQLException {
		return this.parent.execute(sql);
	}

	/**
	 * Returns the driver's current result set, not a LogicResultSet, even after executeQuery() has
	 * returned a wrapped one.
	 */
	public ResultSet getResultSet() throws SQLException {
		return this.parent.getResultSet();
	}

	public int getUpdateCount() throws SQLException {
		return this.parent.getUpdateCount();
	}

	public boolean getMoreResults() throws SQLException {
		return this.parent.getMoreResults();
	}

	public void setFetchDirection(int direction) throws SQLException {
	    this.parent.setFetchDirection(direction);
	}

	public int getFetchDirection() throws SQLException {
		return this.parent.getFetchDirection();
	}

	public void setFetchSize(int rows) throws SQLException {
	    this.parent.setFetchSize(rows);
	}

	public int getFetchSize() throws SQLException {
		return this.parent.getFetchSize();
	}

	public int getResultSetConcurrency() throws SQLException {
		return this.parent.getResultSetConcurrency();
	}

	public int getResultSetType() throws SQLException {
		return this.parent.getResultSetType();
	}

	public void addBatch(String sql) throws SQLException {
	    this.parent.addBatch(sql);
	}

	public void clearBatch() throws SQLException {
	    this.parent.clearBatch();
	}

	public int[] executeBatch() throws SQLException {
		return this.parent.executeBatch();
	}

	/**
	 * Gives the driver's connection, whatever wraps it, not an object built by this class.
	 */
	public Connection getConnection() throws SQLException {
		return this.parent.getConnection();
	}

	public boolean getMoreResults(int current) throws SQLException {
		return this.parent.getMoreResults(current);
	}

	public ResultSet getGeneratedKeys() throws SQLException {
		return this.parent.getGeneratedKeys();
	}

	public int executeUpdate(String sql, int autoGeneratedKeys)
			throws SQLException {
		return this.parent.executeUpdate(sql, autoGeneratedKeys);
	}

	public int executeUpdate(String sql, int[] columnIndexes)
			throws SQLException {
		return this.parent.executeUpdate(sql, columnIndexes);
	}

	public int executeUpdate(String sql, String[] columnNames)
			throws SQLException {
		return this.parent.executeUpdate(sql, columnNames);
	}

	public boolean execute(String sql, int autoGeneratedKeys)
			throws SQLException {
		return this.parent.execute(sql,autoGeneratedKeys);
	}

	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		return this.parent.execute(sql,columnIndexes);
	}

	public boolean execute(String sql, String[] columnNames)
			throws SQLException {
		return this.parent.execute(sql,columnNames);
	}

	public int getResultSetHoldability() throws SQLException {
		return this.parent.getResultSetHoldability();
	}

    // JDBC 4 methods, delegated

    public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws SQLException {
        // The JDBC 4 setters from here on only forward; none of them adds an entry to the map.
        this.parent.setAsciiStream(parameterIndex, x);
    }

    public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
        this.parent.setAsciiStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws SQLException {
        this.parent.setBinaryStream(parameterIndex, x);
    }

    public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
        this.parent.setBinaryStream(parameterIndex, x, length);
    }

    public void setCharacterStream(int parameterIndex, java.io.Reader x) throws SQLException {
        this.parent.setCharacterStream(parameterIndex, x);
    }

    public void setCharacterStream(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        this.parent.setCharacterStream(parameterIndex, x, length);
    }

    public void setBlob(int parameterIndex, java.io.InputStream x) throws SQLException {
        this.parent.setBlob(parameterIndex, x);
    }

    public void setBlob(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
        this.parent.setBlob(parameterIndex, x, length);
    }

    public void setClob(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        this.parent.setClob(parameterIndex, x, length);
    }

    public void setClob(int parameterIndex, java.io.Reader x) throws SQLException {
        this.parent.setClob(parameterIndex, x);
    }

    public void setRowId(int parameterIndex, java.sql.RowId x) throws SQLException {
        this.parent.setRowId(parameterIndex, x);
    }

    /**
     * National-character strings go only to the driver, so, unlike setString, they leave no entry
     * in the map.
     */
    public void setNString(int parameterIndex, String x) throws SQLException {
        this.parent.setNString(parameterIndex, x);
    }

    public void setNCharacterStream(int parameterIndex, java.io.Reader x) throws SQLException {
        this.parent.setNCharacterStream(parameterIndex, x);
    }

    public void setNCharacterStream(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        this.parent.setNCharacterStream(parameterIndex, x, length);
    }

    public void setNClob(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        this.parent.setNClob(parameterIndex, x, length);
    }

    public void setNClob(int parameterIndex, java.io.Reader x) throws SQLException {
        this.parent.setNClob(parameterIndex, x);
    }

    public void setNClob(int parameterIndex, java.sql.NClob x) throws SQLException {
        this.parent.setNClob(parameterIndex, x);
    }

    public void setSQLXML(int parameterIndex, java.sql.SQLXML x) throws SQLException {
        this.parent.setSQLXML(parameterIndex, x);
    }

    public boolean isClosed() throws SQLException {
        return this.parent.isClosed();
    }

    public void setPoolable(boolean value) throws SQLException {
        this.parent.setPoolable(value);
    }

    public boolean isPoolable() throws SQLException {
        return this.parent.isPoolable();
    }

    public void closeOnCompletion() throws SQLException {
        this.parent.closeOnCompletion();
    }

    public boolean isCloseOnCompletion() throws SQLException {
        return this.parent.isCloseOnCompletion();
    }

    /**
     * Unwrapping is answered wholly by the driver, so a request for this wrapper's own class is
     * decided by the parent, not by this object.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return this.parent.unwrap(iface);
    }

    /**
     * Likewise asks only the driver, without checking whether iface is implemented by this wrapper
     * itself.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return this.parent.isWrapperFor(iface);
    }
}
