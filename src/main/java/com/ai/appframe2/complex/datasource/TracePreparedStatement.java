/*
 * Wraps a driver PreparedStatement and forwards every JDBC call to it, while keeping a record of
 * the parameter values bound through the common setters and timing each execution. The recorded
 * setters convert each value to text and store it per parameter index in map. Each execute method
 * measures the call in milliseconds and then hands the SQL, the user name, that duration and a
 * sorted copy of the recorded parameters to TraceFactory as a JdbcTrace. After that, the map is
 * emptied so the next execution starts fresh.
 */
package com.ai.appframe2.complex.datasource;

import com.ai.appframe2.complex.trace.PtmtParam;
import com.ai.appframe2.complex.trace.TraceFactory;
import com.ai.appframe2.complex.trace.impl.JdbcTrace;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TracePreparedStatement implements PreparedStatement
{

    private static transient org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(TracePreparedStatement.class);

    /**
     * Driver statement that receives every call; each method dereferences it, so it must be
     * non-null from construction on.
     */
    private PreparedStatement parent = null;
    /**
     * SQL text given at construction, reported by the parameterless execute methods and
     * executeBatch; the overloads taking a String report their own argument instead.
     */
    private String sql = null;
    /**
     * Copied unchanged into every trace this statement produces.
     */
    private String username = null;
    /**
     * Integer parameter index to a List of PtmtParam, appended in call order, holding every
     * recorded value bound since the last trace; doTrace empties it.
     */
    private HashMap map = null;

    /**
     * Only stores references; the map starts empty, so a trace taken before any setter call
     * carries no parameters.
     */
    public TracePreparedStatement(PreparedStatement ptmt, String username, String sql)
    {
        parent = ptmt;
        this.sql = sql;
        this.username = username;
        map = new HashMap();
    }

    public ResultSet executeQuery() throws SQLException
    {
        ResultSet rtn = null;
        // Start time is taken before the driver call and also becomes the trace's creation time.
        long start = System.currentTimeMillis();
        rtn = parent.executeQuery();
        // Reached only when the driver returns normally; if it throws, no trace is written and the
        // recorded parameters stay in map, joining those of the next execution.
        doTrace(username, sql, start, (int) (System.currentTimeMillis() - start));
        return rtn;
    }

    public int executeUpdate() throws SQLException
    {
        long start = System.currentTimeMillis();
        int rtn = parent.executeUpdate();
        doTrace(username, sql, start, (int) (System.currentTimeMillis() - start));
        return rtn;
    }

    /**
     * Not recorded, so a parameter nulled this way has no entry in the trace.
     */
    public void setNull(int parameterIndex, int sqlType) throws SQLException
    {
        parent.setNull(parameterIndex, sqlType);
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException
    {
        parent.setBoolean(parameterIndex, x);
        // The value is recorded only after the driver accepts it; a SQLException from parent skips
        // the record.
        addParameter(parameterIndex, "boolean", String.valueOf(x));
    }

    public void setByte(int parameterIndex, byte x) throws SQLException
    {
        parent.setByte(parameterIndex, x);
        addParameter(parameterIndex, "byte", String.valueOf(x));
    }

    public void setShort(int parameterIndex, short x) throws SQLException
    {
        parent.setShort(parameterIndex, x);
        addParameter(parameterIndex, "short", String.valueOf(x));
    }

    public void setInt(int parameterIndex, int x) throws SQLException
    {
        parent.setInt(parameterIndex, x);
        addParameter(parameterIndex, "int", String.valueOf(x));
    }

    public void setLong(int parameterIndex, long x) throws SQLException
    {
        parent.setLong(parameterIndex, x);
        addParameter(parameterIndex, "long", String.valueOf(x));
    }

    public void setFloat(int parameterIndex, float x) throws SQLException
    {
        parent.setFloat(parameterIndex, x);
        addParameter(parameterIndex, "float", String.valueOf(x));
    }

    public void setDouble(int parameterIndex, double x) throws SQLException
    {
        parent.setDouble(parameterIndex, x);
        addParameter(parameterIndex, "double", String.valueOf(x));
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
    {
        parent.setBigDecimal(parameterIndex, x);
        // String.valueOf turns a null BigDecimal into the four-letter text "null", while setString
        // below stores a real null.
        addParameter(parameterIndex, "BigDecimal", String.valueOf(x));
    }

    public void setString(int parameterIndex, String x) throws SQLException
    {
        parent.setString(parameterIndex, x);
        // Stored as given, so a null string is recorded as a null value rather than as text.
        addParameter(parameterIndex, "String", x);
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException
    {
        parent.setBytes(parameterIndex, x);
        // Bytes are turned into text with the platform default charset; a null array is recorded
        // as null instead of failing in the String constructor.
        addParameter(parameterIndex, "bytes", x == null ? null : new String(x));
    }

    public void setDate(int parameterIndex, java.sql.Date x) throws SQLException
    {
        parent.setDate(parameterIndex, x);
        // Recorded in Date.toString form, yyyy-mm-dd; the Calendar overload further down records
        // nothing.
        addParameter(parameterIndex, "Date", String.valueOf(x));
    }

    public void setTime(int parameterIndex, Time x) throws SQLException
    {
        parent.setTime(parameterIndex, x);
        addParameter(parameterIndex, "Time", String.valueOf(x));
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
    {
        parent.setTimestamp(parameterIndex, x);
        addParameter(parameterIndex, "Timestamp", String.valueOf(x));
    }

    /**
     * Stream, reader and LOB setters pass straight through; their contents are never read here, so
     * they leave no entry in the trace.
     */
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        parent.setAsciiStream(parameterIndex, x, length);
    }

    /** 
     * @deprecated
     */
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        parent.setUnicodeStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        parent.setBinaryStream(parameterIndex, x, length);
    }

    /**
     * Clears only the driver's parameters; values already recorded in map remain until the next
     * successful execution traces and clears them.
     */
    public void clearParameters() throws SQLException
    {
        parent.clearParameters();
    }

    /**
     * The overloads with a target SQL type are forwarded only; just the two-argument setObject
     * below is recorded.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException
    {
        parent.setObject(parameterIndex, x, targetSqlType, scale);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
    {
        parent.setObject(parameterIndex, x, targetSqlType);
    }

    public void setObject(int parameterIndex, Object x) throws SQLException
    {
        parent.setObject(parameterIndex, x);
        // Recorded through the object's toString, so the trace shows whatever text that class
        // produces.
        addParameter(parameterIndex, "Object", String.valueOf(x));
    }

    public boolean execute() throws SQLException
    {
        long start = System.currentTimeMillis();
        boolean rtn = parent.execute();
        doTrace(username, sql, start, (int) (System.currentTimeMillis() - start));
        return rtn;
    }

    /**
     * Recorded values are not split per batch row; for example, setInt(1,5), addBatch,
     * setInt(1,7), addBatch leaves key 1 holding [int 5, int 7] for executeBatch's single trace.
     */
    public void addBatch() throws SQLException
    {
        parent.addBatch();
    }

    public void setCharacterStream(int parameterIndex, java.io.Reader reader, int length) throws SQLException
    {
        parent.setCharacterStream(parameterIndex, reader, length);
    }

    public void setRef(int i, Ref x) throws SQLException
    {
        parent.setRef(i, x);
    }

    public void setBlob(int i, Blob x) throws SQLException
    {
        parent.setBlob(i, x);
    }

    public void setClob(int i, Clob x) throws SQLException
    {
        parent.setClob(i, x);
    }

    public void setArray(int i, Array x) throws SQLException
    {
        parent.setArray(i, x);
    }

    public ResultSetMetaData getMetaData() throws SQLException
    {
        return parent.getMetaData();
    }

    /**
     * The Calendar variants are forwarded without being recorded.
     */
    public void setDate(int parameterIndex, java.sql.Date x, Calendar cal) throws SQLException
    {
        parent.setDate(parameterIndex, x, cal);
    }

    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException
    {
        parent.setTime(parameterIndex, x, cal);
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException
    {
        parent.setTimestamp(parameterIndex, x, cal);
    }

    public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException
    {
        parent.setNull(paramIndex, sqlType, typeName);
    }

    public void setURL(int parameterIndex, java.net.URL x) throws SQLException
    {
        parent.setURL(parameterIndex, x);
    }

    public ParameterMetaData getParameterMetaData() throws SQLException
    {
        return parent.getParameterMetaData();
    }

    /**
     * The sql argument shadows the field, so the trace shows this statement text rather than the
     * one given at construction.
     */
    public ResultSet executeQuery(String sql) throws SQLException
    {
        long start = System.currentTimeMillis();
        ResultSet rtn = parent.executeQuery(sql);
        doTrace(username, sql, start, (int) (System.currentTimeMillis() - start));
        return rtn;
    }

    public int executeUpdate(String sql) throws SQLException
    {
        long start = System.currentTimeMillis();
        int rtn = parent.executeUpdate(sql);
        doTrace(username, sql, start, (int) (System.currentTimeMillis() - start));
        return rtn;
    }

    /**
     * Closing neither traces nor clears map.
     */
    public void close() throws SQLException
    {
        parent.close();
    }

    public int getMaxFieldSize() throws SQLException
    {
        return parent.getMaxFieldSize();
    }

    public void setMaxFieldSize(int max) throws SQLException
    {
        parent.setMaxFieldSize(max);
    }

    public int getMaxRows() throws SQLException
    {
        return parent.getMaxRows();
    }

    public void setMaxRows(int max) throws SQLException
    {
        parent.setMaxRows(max);
    }

    public void setEscapeProcessing(boolean enable) throws SQLException
    {
        parent.setEscapeProcessing(enable);
    }

    public int getQueryTimeout() throws SQLException
    {
        return parent.getQueryTimeout();
    }

    public void setQueryTimeout(int seconds) throws SQLException
    {
        parent.setQueryTimeout(seconds);
    }

    public void cancel() throws SQLException
    {
        parent.cancel();
    }

    public SQLWarning getWarnings() throws SQLException
    {
        return parent.getWarnings();
    }

    public void clearWarnings() throws SQLException
    {
        parent.clearWarnings();
    }

    public void setCursorName(String name) throws SQLException
    {
        parent.setCursorName(name);
    }

    public boolean execute(String sql) throws SQLException
    {
        long start = System.currentTimeMillis();
        boolean rtn = parent.execute(sql);
        doTrace(username, sql, start, (int) (System.currentTimeMillis() - start));
        return rtn;
    }

    public ResultSet getResultSet() throws SQLException
    {
        return parent.getResultSet();
    }

    public int getUpdateCount() throws SQLException
    {
        return parent.getUpdateCount();
    }

    public boolean getMoreResults() throws SQLException
    {
        return parent.getMoreResults();
    }

    public void setFetchDirection(int direction) throws SQLException
    {
        parent.setFetchDirection(direction);
    }

    public int getFetchDirection() throws SQLException
    {
        return parent.getFetchDirection();
    }

    public void setFetchSize(int rows) throws SQLException
    {
        parent.setFetchSize(rows);
    }

    public int getFetchSize() throws SQLException
    {
        return parent.getFetchSize();
    }

    public int getResultSetConcurrency() throws SQLException
    {
        return parent.getResultSetConcurrency();
    }

    public int getResultSetType() throws SQLException
    {
        return parent.getResultSetType();
    }

    public void addBatch(String sql) throws SQLException
    {
        parent.addBatch(sql);
    }

    public void clearBatch() throws SQLException
    {
        parent.clearBatch();
    }

    /**
     * One trace covers the whole batch, using the SQL given at construction and every value
     * recorded across all rows; the duration is the total for the batch.
     */
    public int[] executeBatch() throws SQLException
    {
        long start = System.currentTimeMillis();
        int[] rtn = parent.executeBatch();
        doTrace(username, sql, start, (int) (System.currentTimeMillis() - start));
        return rtn;
    }

    public Connection getConnection() throws SQLException
    {
        return parent.getConnection();
    }

    public boolean getMoreResults(int current) throws SQLException
    {
        return parent.getMoreResults(current);
    }

    public ResultSet getGeneratedKeys() throws SQLException
    {
        return parent.getGeneratedKeys();
    }

    /**
     * This and the following execute overloads follow the same pattern: time the driver call,
     * trace the passed sql, return the driver's result unchanged.
     */
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
    {
        long start = System.currentTimeMillis();
        int rtn = parent.executeUpdate(sql, autoGeneratedKeys);
        doTrace(username, sql, start, (int) (System.currentTimeMillis() - start));
        return rtn;
    }

    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
    {
        long start = System.currentTimeMillis();
        int rtn = parent.executeUpdate(sql, columnIndexes);
        doTrace(username, sql, start, (int) (System.currentTimeMillis() - start));
        return rtn;
    }

    public int executeUpdate(String sql, String[] columnNames) throws SQLException
    {
        long start = System.currentTimeMillis();
        int rtn = parent.executeUpdate(sql, columnNames);
        doTrace(username, sql, start, (int) (System.currentTimeMillis() - start));
        return rtn;
    }

    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
    {
        long start = System.currentTimeMillis();
        boolean rtn = parent.execute(sql, autoGeneratedKeys);
        doTrace(username, sql, start, (int) (System.currentTimeMillis() - start));
        return rtn;
    }

    public boolean execute(String sql, int[] columnIndexes) throws SQLException
    {
        long start = System.currentTimeMillis();
        boolean rtn = parent.execute(sql, columnIndexes);
        doTrace(username, sql, start, (int) (System.currentTimeMillis() - start));
        return rtn;
    }

    public boolean execute(String sql, String[] columnNames) throws SQLException
    {
        long start = System.currentTimeMillis();
        boolean rtn = parent.execute(sql, columnNames);
        doTrace(username, sql, start, (int) (System.currentTimeMillis() - start));
        return rtn;
    }

    public int getResultSetHoldability() throws SQLException
    {
        return parent.getResultSetHoldability();
    }

    /**
     * Appends one PtmtParam per setter call, so binding the same index twice keeps both values in
     * order rather than replacing the first.
     */
    private void addParameter(int index, String type, String value)
    {
        // Boxed so the index can serve as the HashMap key and later as the TreeMap key.
        Integer i = new Integer(index);
        List list;
        if (map.containsKey(i))
        {
            list = (List) map.get(i);
            list.add(new PtmtParam(type, value));
            map.put(i, list);
        }
        else
        {
            // The first value for an index creates the list; later calls for that index reach the
            // branch above and extend it.
            list = new ArrayList();
            list.add(new PtmtParam(type, value));
            map.put(i, list);
        }
    }

    /**
     * useTime is the elapsed milliseconds cast to int by the callers; for example, a start at 1000
     * and an end at 1250 gives 250.
     */
    private void doTrace(String username, String sql, long startTime, int useTime)
    {
        // A fresh trace object is built for every execution, so nothing here is shared between
        // traces.
        JdbcTrace objJdbcTrace = new JdbcTrace();
        objJdbcTrace.setCreateTime(startTime);
        objJdbcTrace.setUsername(username);
        objJdbcTrace.setSql(sql);
        // Every trace from this class carries the same fixed type marker "P".
        objJdbcTrace.setType("P");
        objJdbcTrace.setUseTime(useTime);
        // The TreeMap orders the entries by ascending parameter index; for example, values bound
        // in the order 3, 1, 2 are reported as 1, 2, 3.
        Map tmp = new TreeMap();
        tmp.putAll(map);
        // The copy holds the same list objects; because map is cleared next and new setter calls
        // start new lists, the lists handed to the trace are not changed afterwards.
        objJdbcTrace.setParameter(tmp);
        TraceFactory.addTraceInfo(objJdbcTrace);
        // Cleared only after the copy is taken, so the trace keeps its parameters while the next
        // execution starts with none.
        map.clear();
    }

    // JDBC 4 methods, delegated

    public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws SQLException {
        // None of the JDBC 4 setters record their values; they only forward to the driver
        // statement.
        parent.setAsciiStream(parameterIndex, x);
    }

    public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
        parent.setAsciiStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws SQLException {
        parent.setBinaryStream(parameterIndex, x);
    }

    public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
        parent.setBinaryStream(parameterIndex, x, length);
    }

    public void setCharacterStream(int parameterIndex, java.io.Reader x) throws SQLException {
        parent.setCharacterStream(parameterIndex, x);
    }

    public void setCharacterStream(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        parent.setCharacterStream(parameterIndex, x, length);
    }

    public void setBlob(int parameterIndex, java.io.InputStream x) throws SQLException {
        parent.setBlob(parameterIndex, x);
    }

    public void setBlob(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
        parent.setBlob(parameterIndex, x, length);
    }

    public void setClob(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        parent.setClob(parameterIndex, x, length);
    }

    public void setClob(int parameterIndex, java.io.Reader x) throws SQLException {
        parent.setClob(parameterIndex, x);
    }

    public void setRowId(int parameterIndex, java.sql.RowId x) throws SQLException {
        parent.setRowId(parameterIndex, x);
    }

    /**
     * Unlike setString, this national-character setter is not recorded, so such values are missing
     * from the trace.
     */
    public void setNString(int parameterIndex, String x) throws SQLException {
        parent.setNString(parameterIndex, x);
    }

    public void setNCharacterStream(int parameterIndex, java.io.Reader x) throws SQLException {
        parent.setNCharacterStream(parameterIndex, x);
    }

    public void setNCharacterStream(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        parent.setNCharacterStream(parameterIndex, x, length);
    }

    public void setNClob(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        parent.setNClob(parameterIndex, x, length);
    }

    public void setNClob(int parameterIndex, java.io.Reader x) throws SQLException {
        parent.setNClob(parameterIndex, x);
    }

    public void setNClob(int parameterIndex, java.sql.NClob x) throws SQLException {
        parent.setNClob(parameterIndex, x);
    }

    public void setSQLXML(int parameterIndex, java.sql.SQLXML x) throws SQLException {
        parent.setSQLXML(parameterIndex, x);
    }

    /**
     * Reports the driver statement's state; this wrapper keeps no closed flag of its own.
     */
    public boolean isClosed() throws SQLException {
        return parent.isClosed();
    }

    public void setPoolable(boolean value) throws SQLException {
        parent.setPoolable(value);
    }

    public boolean isPoolable() throws SQLException {
        return parent.isPoolable();
    }

    /**
     * Forwarded as is; the wrapper does not track the driver's result sets or close anything
     * itself.
     */
    public void closeOnCompletion() throws SQLException {
        parent.closeOnCompletion();
    }

    public boolean isCloseOnCompletion() throws SQLException {
        return parent.isCloseOnCompletion();
    }

    /**
     * Both wrapper queries go only to the driver statement, so the answers describe that object
     * and never this class.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return parent.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return parent.isWrapperFor(iface);
    }
}
