/*
 * Wraps a driver result set so that code holding the wrapper reaches the statement given to the
 * constructor, while each other read, cursor move, row update and lifecycle call goes straight
 * through. The wrapper keeps no row data, cursor or flags of its own: position, the last-read null
 * flag, warnings and the closed state all live in parent. Calls made on the wrapper and calls made
 * on parent directly therefore act on one cursor. Printing the wrapper shows the query text and,
 * when there are any, its bound values. Nothing here checks for null, so with a null parent each
 * forwarded call ends in a NullPointerException.
 */
package com.ai.appframe2.complex.datasource;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

/**
 * The result set of a LogicStatement or LogicPreparedStatement: it delegates to the parent result set and
 * answers getStatement() with the logic statement; it keeps the SQL and the bound parameters that made it.
 */
public class LogicResultSet implements ResultSet {
    /**
     * Returned as is by getStatement and never called or closed by this class; it holds whatever
     * the constructor got, null included.
     */
    private Statement statement = null;
    /**
     * Target of every forwarded call. It is set once by the constructor and never reassigned here,
     * so the wrapper stays tied to one driver cursor for its whole life.
     */
    private ResultSet parent = null;
    /**
     * Read only by toString; a null value prints as the word null there, because string
     * concatenation turns null into that text.
     */
    private String sql = null;
    /**
     * Stays null for wrappers built with the three-argument constructor, and toString uses that
     * null to leave the parameter part out. The map is kept by reference, not copied, so later
     * changes made by its owner show up in toString.
     */
    private Map params = null;

    /**
     * Accepts any Statement, so plain and prepared statements share this path; the four-argument
     * constructor runs it first and only then adds the params map.
     */
    public LogicResultSet(Statement statement, ResultSet parent, String sql) {
        this.statement = statement;
        this.parent = parent;
        this.sql = sql;
    }

    /**
     * Chosen when the caller has a PreparedStatement and a parameter map. The statement ends up in
     * the same Statement-typed field, so getStatement returns it as a Statement, and a caller must
     * cast it to use prepared-statement methods.
     */
    public LogicResultSet(PreparedStatement statement, ResultSet parent, String sql, Map params) {
        this(statement, parent, sql);
        this.params = params;
    }

    /**
     * For sql select * from T where ID = ? and a map that prints as {1=5}, this gives
     * LogicResultSet[select * from T where ID = ?, {1=5}]; with no map it gives
     * LogicResultSet[select * from T where ID = ?]. The map's own toString decides how the values
     * look.
     */
    public String toString() {
        return "LogicResultSet[" + sql + (params == null ? "" : ", " + params) + "]";
    }

    /**
     * The one call here that does not reach parent. JDBC code that goes from a result set back to
     * its statement gets the wrapper statement instead of the driver's, so the calls it makes next
     * pass through that statement's own code.
     */
    public Statement getStatement() throws SQLException {
        return statement;
    }

    /**
     * Like every update method here, this changes only parent's copy of the current or insert row,
     * and nothing reaches the table until updateRow or insertRow is forwarded too. If parent
     * reports CONCUR_READ_ONLY from getConcurrency, the driver's SQLException comes through
     * unchanged.
     */
    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        parent.updateBytes(columnIndex, x);
    }

    public void updateBytes(String columnLabel, byte[] x) throws SQLException {
        parent.updateBytes(columnLabel, x);
    }

    /**
     * Labels and 1-based indexes are resolved by parent, so they match the columns of parent's
     * metadata, which getMetaData below also returns.
     */
    public boolean getBoolean(String columnLabel) throws SQLException {
        return parent.getBoolean(columnLabel);
    }

    public boolean getBoolean(int columnIndex) throws SQLException {
        return parent.getBoolean(columnIndex);
    }

    public byte getByte(String columnLabel) throws SQLException {
        return parent.getByte(columnLabel);
    }

    public byte getByte(int columnIndex) throws SQLException {
        return parent.getByte(columnIndex);
    }

    public short getShort(String columnLabel) throws SQLException {
        return parent.getShort(columnLabel);
    }

    public short getShort(int columnIndex) throws SQLException {
        return parent.getShort(columnIndex);
    }

    /**
     * Under JDBC, primitive getters return 0, or false, for SQL NULL. Call wasNull right after to
     * tell a NULL from a real 0; it also goes to parent, so it sees this read.
     */
    public int getInt(int columnIndex) throws SQLException {
        return parent.getInt(columnIndex);
    }

    public int getInt(String columnLabel) throws SQLException {
        return parent.getInt(columnLabel);
    }

    public long getLong(String columnLabel) throws SQLException {
        return parent.getLong(columnLabel);
    }

    public long getLong(int columnIndex) throws SQLException {
        return parent.getLong(columnIndex);
    }

    public float getFloat(String columnLabel) throws SQLException {
        return parent.getFloat(columnLabel);
    }

    public float getFloat(int columnIndex) throws SQLException {
        return parent.getFloat(columnIndex);
    }

    public double getDouble(int columnIndex) throws SQLException {
        return parent.getDouble(columnIndex);
    }

    public double getDouble(String columnLabel) throws SQLException {
        return parent.getDouble(columnLabel);
    }

    public byte[] getBytes(String columnLabel) throws SQLException {
        return parent.getBytes(columnLabel);
    }

    public byte[] getBytes(int columnIndex) throws SQLException {
        return parent.getBytes(columnIndex);
    }

    /**
     * Moves parent's cursor, since the wrapper has no position of its own. It returns false once
     * past the last row, and on a result with no rows the very first call already returns false.
     */
    public boolean next() throws SQLException {
        return parent.next();
    }

    /**
     * last, first, previous, absolute and relative need a scrollable parent. When getType reports
     * TYPE_FORWARD_ONLY, the SQLException for these comes from the driver, not from this class.
     */
    public boolean last() throws SQLException {
        return parent.last();
    }

    public boolean first() throws SQLException {
        return parent.first();
    }

    /**
     * Closes only parent and leaves the statement field open. Because isClosed also asks parent,
     * closing parent directly marks this wrapper as closed too.
     */
    public void close() throws SQLException {
        parent.close();
    }

    public int getType() throws SQLException {
        return parent.getType();
    }

    public Object getObject(int columnIndex) throws SQLException {
        return parent.getObject(columnIndex);
    }

    /**
     * The map of SQL type names to Java classes is handed to parent unchanged; the wrapper applies
     * no mapping of its own.
     */
    public Object getObject(String columnLabel, java.util.Map map) throws SQLException {
        return parent.getObject(columnLabel, map);
    }

    public Object getObject(String columnLabel) throws SQLException {
        return parent.getObject(columnLabel);
    }

    /**
     * The typed read added in JDBC 4.1; parent does the conversion to type, so the types accepted
     * are those of parent's driver.
     */
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        return parent.getObject(columnLabel, type);
    }

    public Object getObject(int columnIndex, java.util.Map map) throws SQLException {
        return parent.getObject(columnIndex, map);
    }

    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        return parent.getObject(columnIndex, type);
    }

    public java.sql.Ref getRef(String columnLabel) throws SQLException {
        return parent.getRef(columnLabel);
    }

    public java.sql.Ref getRef(int columnIndex) throws SQLException {
        return parent.getRef(columnIndex);
    }

    public boolean previous() throws SQLException {
        return parent.previous();
    }

    public java.sql.Array getArray(int columnIndex) throws SQLException {
        return parent.getArray(columnIndex);
    }

    public java.sql.Array getArray(String columnLabel) throws SQLException {
        return parent.getArray(columnLabel);
    }

    /**
     * Row numbers follow JDBC: absolute(1) is the first row, absolute(-1) the last, and
     * absolute(0) puts the cursor before the first row. The result tells whether the cursor is now
     * on a row.
     */
    public boolean absolute(int row) throws SQLException {
        return parent.absolute(row);
    }

    public java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException {
        return parent.getTimestamp(columnIndex);
    }

    public java.sql.Timestamp getTimestamp(String columnLabel, java.util.Calendar cal) throws SQLException {
        return parent.getTimestamp(columnLabel, cal);
    }

    public java.sql.Timestamp getTimestamp(String columnLabel) throws SQLException {
        return parent.getTimestamp(columnLabel);
    }

    public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws SQLException {
        return parent.getTimestamp(columnIndex, cal);
    }

    public String getString(String columnLabel) throws SQLException {
        return parent.getString(columnLabel);
    }

    public String getString(int columnIndex) throws SQLException {
        return parent.getString(columnIndex);
    }

    /**
     * The scale variant, which JDBC deprecates, is forwarded as well; a scale of 2 asks parent for
     * a value with two digits after the decimal point.
     */
    public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        return parent.getBigDecimal(columnIndex, scale);
    }

    public java.math.BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        return parent.getBigDecimal(columnIndex);
    }

    public java.math.BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        return parent.getBigDecimal(columnLabel);
    }

    public java.math.BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
        return parent.getBigDecimal(columnLabel, scale);
    }

    public java.sql.Time getTime(String columnLabel, java.util.Calendar cal) throws SQLException {
        return parent.getTime(columnLabel, cal);
    }

    public java.sql.Time getTime(int columnIndex, java.util.Calendar cal) throws SQLException {
        return parent.getTime(columnIndex, cal);
    }

    public java.sql.Time getTime(String columnLabel) throws SQLException {
        return parent.getTime(columnLabel);
    }

    public java.sql.Time getTime(int columnIndex) throws SQLException {
        return parent.getTime(columnIndex);
    }

    public void updateTime(int columnIndex, java.sql.Time x) throws SQLException {
        parent.updateTime(columnIndex, x);
    }

    public void updateTime(String columnLabel, java.sql.Time x) throws SQLException {
        parent.updateTime(columnLabel, x);
    }

    public java.sql.Date getDate(int columnIndex) throws SQLException {
        return parent.getDate(columnIndex);
    }

    public java.sql.Date getDate(String columnLabel) throws SQLException {
        return parent.getDate(columnLabel);
    }

    public java.sql.Date getDate(String columnLabel, java.util.Calendar cal) throws SQLException {
        return parent.getDate(columnLabel, cal);
    }

    public java.sql.Date getDate(int columnIndex, java.util.Calendar cal) throws SQLException {
        return parent.getDate(columnIndex, cal);
    }

    public java.net.URL getURL(int columnIndex) throws SQLException {
        return parent.getURL(columnIndex);
    }

    public java.net.URL getURL(String columnLabel) throws SQLException {
        return parent.getURL(columnLabel);
    }

    /**
     * From row 5, relative(-2) puts parent on row 3 and relative(0) stays on row 5; moving before
     * the first row or after the last returns false.
     */
    public boolean relative(int rows) throws SQLException {
        return parent.relative(rows);
    }

    /**
     * The flag belongs to parent, so it answers for the last getter run on parent, whether that
     * getter was called through this wrapper or on parent directly.
     */
    public boolean wasNull() throws SQLException {
        return parent.wasNull();
    }

    /**
     * Streams come straight from parent. Under JDBC a stream must be fully read before the next
     * getter on the same row, because that call may close it.
     */
    public java.io.InputStream getAsciiStream(String columnLabel) throws SQLException {
        return parent.getAsciiStream(columnLabel);
    }

    public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException {
        return parent.getAsciiStream(columnIndex);
    }

    public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException {
        return parent.getUnicodeStream(columnIndex);
    }

    public java.io.InputStream getUnicodeStream(String columnLabel) throws SQLException {
        return parent.getUnicodeStream(columnLabel);
    }

    public java.io.InputStream getBinaryStream(String columnLabel) throws SQLException {
        return parent.getBinaryStream(columnLabel);
    }

    public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException {
        return parent.getBinaryStream(columnIndex);
    }

    public java.sql.SQLWarning getWarnings() throws SQLException {
        return parent.getWarnings();
    }

    public void clearWarnings() throws SQLException {
        parent.clearWarnings();
    }

    public String getCursorName() throws SQLException {
        return parent.getCursorName();
    }

    /**
     * The metadata describes parent's columns; no column is added or hidden here, so its indexes
     * are the ones the getters in this class take.
     */
    public java.sql.ResultSetMetaData getMetaData() throws SQLException {
        return parent.getMetaData();
    }

    /**
     * Returns parent's 1-based index: 1 for the first column of the select list, 2 for the second,
     * and so on.
     */
    public int findColumn(String columnLabel) throws SQLException {
        return parent.findColumn(columnLabel);
    }

    public java.io.Reader getCharacterStream(int columnIndex) throws SQLException {
        return parent.getCharacterStream(columnIndex);
    }

    public java.io.Reader getCharacterStream(String columnLabel) throws SQLException {
        return parent.getCharacterStream(columnLabel);
    }

    /**
     * JDBC makes this return false when the result has no rows, so false here does not by itself
     * mean the cursor has moved.
     */
    public boolean isBeforeFirst() throws SQLException {
        return parent.isBeforeFirst();
    }

    public boolean isAfterLast() throws SQLException {
        return parent.isAfterLast();
    }

    public boolean isFirst() throws SQLException {
        return parent.isFirst();
    }

    public boolean isLast() throws SQLException {
        return parent.isLast();
    }

    public void beforeFirst() throws SQLException {
        parent.beforeFirst();
    }

    public void afterLast() throws SQLException {
        parent.afterLast();
    }

    /**
     * Returns 0 when parent has no current row, for example before the first call to next().
     */
    public int getRow() throws SQLException {
        return parent.getRow();
    }

    public void setFetchDirection(int direction) throws SQLException {
        parent.setFetchDirection(direction);
    }

    public int getFetchDirection() throws SQLException {
        return parent.getFetchDirection();
    }

    /**
     * A hint to parent's driver; a value of 0 leaves the fetch size to the driver.
     */
    public void setFetchSize(int rows) throws SQLException {
        parent.setFetchSize(rows);
    }

    public int getFetchSize() throws SQLException {
        return parent.getFetchSize();
    }

    public int getConcurrency() throws SQLException {
        return parent.getConcurrency();
    }

    public boolean rowUpdated() throws SQLException {
        return parent.rowUpdated();
    }

    public boolean rowInserted() throws SQLException {
        return parent.rowInserted();
    }

    public boolean rowDeleted() throws SQLException {
        return parent.rowDeleted();
    }

    public void updateNull(int columnIndex) throws SQLException {
        parent.updateNull(columnIndex);
    }

    public void updateNull(String columnLabel) throws SQLException {
        parent.updateNull(columnLabel);
    }

    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        parent.updateBoolean(columnIndex, x);
    }

    public void updateBoolean(String columnLabel, boolean x) throws SQLException {
        parent.updateBoolean(columnLabel, x);
    }

    public void updateByte(int columnIndex, byte x) throws SQLException {
        parent.updateByte(columnIndex, x);
    }

    public void updateByte(String columnLabel, byte x) throws SQLException {
        parent.updateByte(columnLabel, x);
    }

    public void updateShort(int columnIndex, short x) throws SQLException {
        parent.updateShort(columnIndex, x);
    }

    public void updateShort(String columnLabel, short x) throws SQLException {
        parent.updateShort(columnLabel, x);
    }

    public void updateInt(int columnIndex, int x) throws SQLException {
        parent.updateInt(columnIndex, x);
    }

    public void updateInt(String columnLabel, int x) throws SQLException {
        parent.updateInt(columnLabel, x);
    }

    public void updateLong(String columnLabel, long x) throws SQLException {
        parent.updateLong(columnLabel, x);
    }

    public void updateLong(int columnIndex, long x) throws SQLException {
        parent.updateLong(columnIndex, x);
    }

    public void updateFloat(int columnIndex, float x) throws SQLException {
        parent.updateFloat(columnIndex, x);
    }

    public void updateFloat(String columnLabel, float x) throws SQLException {
        parent.updateFloat(columnLabel, x);
    }

    public void updateDouble(int columnIndex, double x) throws SQLException {
        parent.updateDouble(columnIndex, x);
    }

    public void updateDouble(String columnLabel, double x) throws SQLException {
        parent.updateDouble(columnLabel, x);
    }

    public void updateBigDecimal(String columnLabel, java.math.BigDecimal x) throws SQLException {
        parent.updateBigDecimal(columnLabel, x);
    }

    public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws SQLException {
        parent.updateBigDecimal(columnIndex, x);
    }

    public void updateString(String columnLabel, String x) throws SQLException {
        parent.updateString(columnLabel, x);
    }

    public void updateString(int columnIndex, String x) throws SQLException {
        parent.updateString(columnIndex, x);
    }

    public void updateDate(String columnLabel, java.sql.Date x) throws SQLException {
        parent.updateDate(columnLabel, x);
    }

    public void updateDate(int columnIndex, java.sql.Date x) throws SQLException {
        parent.updateDate(columnIndex, x);
    }

    public void updateTimestamp(String columnLabel, java.sql.Timestamp x) throws SQLException {
        parent.updateTimestamp(columnLabel, x);
    }

    public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException {
        parent.updateTimestamp(columnIndex, x);
    }

    public void updateAsciiStream(String columnLabel, java.io.InputStream x, long length) throws SQLException {
        parent.updateAsciiStream(columnLabel, x, length);
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws SQLException {
        parent.updateAsciiStream(columnIndex, x, length);
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws SQLException {
        parent.updateAsciiStream(columnIndex, x, length);
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws SQLException {
        parent.updateAsciiStream(columnIndex, x);
    }

    public void updateAsciiStream(String columnLabel, java.io.InputStream x) throws SQLException {
        parent.updateAsciiStream(columnLabel, x);
    }

    public void updateAsciiStream(String columnLabel, java.io.InputStream x, int length) throws SQLException {
        parent.updateAsciiStream(columnLabel, x, length);
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws SQLException {
        parent.updateBinaryStream(columnIndex, x, length);
    }

    public void updateBinaryStream(String columnLabel, java.io.InputStream x, int length) throws SQLException {
        parent.updateBinaryStream(columnLabel, x, length);
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws SQLException {
        parent.updateBinaryStream(columnIndex, x, length);
    }

    public void updateBinaryStream(String columnLabel, java.io.InputStream x) throws SQLException {
        parent.updateBinaryStream(columnLabel, x);
    }

    public void updateBinaryStream(String columnLabel, java.io.InputStream x, long length) throws SQLException {
        parent.updateBinaryStream(columnLabel, x, length);
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws SQLException {
        parent.updateBinaryStream(columnIndex, x);
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException {
        parent.updateCharacterStream(columnIndex, x, length);
    }

    public void updateCharacterStream(String columnLabel, java.io.Reader x, long length) throws SQLException {
        parent.updateCharacterStream(columnLabel, x, length);
    }

    public void updateCharacterStream(String columnLabel, java.io.Reader x) throws SQLException {
        parent.updateCharacterStream(columnLabel, x);
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x) throws SQLException {
        parent.updateCharacterStream(columnIndex, x);
    }

    public void updateCharacterStream(String columnLabel, java.io.Reader x, int length) throws SQLException {
        parent.updateCharacterStream(columnLabel, x, length);
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x, int length) throws SQLException {
        parent.updateCharacterStream(columnIndex, x, length);
    }

    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
        parent.updateObject(columnLabel, x, scaleOrLength);
    }

    public void updateObject(int columnIndex, Object x) throws SQLException {
        parent.updateObject(columnIndex, x);
    }

    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
        parent.updateObject(columnIndex, x, scaleOrLength);
    }

    public void updateObject(String columnLabel, Object x) throws SQLException {
        parent.updateObject(columnLabel, x);
    }

    /**
     * Parent expects this order: moveToInsertRow, then update calls for the columns, then
     * insertRow, then moveToCurrentRow to return. Each of those steps acts on parent's insert row.
     */
    public void insertRow() throws SQLException {
        parent.insertRow();
    }

    /**
     * Writes parent's pending changes for the current row. Under JDBC, cancelRowUpdates before
     * this call drops them, and moving the cursor first loses them.
     */
    public void updateRow() throws SQLException {
        parent.updateRow();
    }

    /**
     * Deletes the current row through parent; whether the row stays visible afterwards is up to
     * the driver, and rowDeleted reports it.
     */
    public void deleteRow() throws SQLException {
        parent.deleteRow();
    }

    public void refreshRow() throws SQLException {
        parent.refreshRow();
    }

    public void cancelRowUpdates() throws SQLException {
        parent.cancelRowUpdates();
    }

    public void moveToInsertRow() throws SQLException {
        parent.moveToInsertRow();
    }

    public void moveToCurrentRow() throws SQLException {
        parent.moveToCurrentRow();
    }

    public java.sql.Blob getBlob(String columnLabel) throws SQLException {
        return parent.getBlob(columnLabel);
    }

    public java.sql.Blob getBlob(int columnIndex) throws SQLException {
        return parent.getBlob(columnIndex);
    }

    public java.sql.Clob getClob(int columnIndex) throws SQLException {
        return parent.getClob(columnIndex);
    }

    public java.sql.Clob getClob(String columnLabel) throws SQLException {
        return parent.getClob(columnLabel);
    }

    public void updateRef(int columnIndex, java.sql.Ref x) throws SQLException {
        parent.updateRef(columnIndex, x);
    }

    public void updateRef(String columnLabel, java.sql.Ref x) throws SQLException {
        parent.updateRef(columnLabel, x);
    }

    public void updateBlob(String columnLabel, java.io.InputStream x, long length) throws SQLException {
        parent.updateBlob(columnLabel, x, length);
    }

    public void updateBlob(String columnLabel, java.io.InputStream x) throws SQLException {
        parent.updateBlob(columnLabel, x);
    }

    public void updateBlob(int columnIndex, java.io.InputStream x) throws SQLException {
        parent.updateBlob(columnIndex, x);
    }

    public void updateBlob(int columnIndex, java.io.InputStream x, long length) throws SQLException {
        parent.updateBlob(columnIndex, x, length);
    }

    public void updateBlob(String columnLabel, java.sql.Blob x) throws SQLException {
        parent.updateBlob(columnLabel, x);
    }

    public void updateBlob(int columnIndex, java.sql.Blob x) throws SQLException {
        parent.updateBlob(columnIndex, x);
    }

    public void updateClob(String columnLabel, java.sql.Clob x) throws SQLException {
        parent.updateClob(columnLabel, x);
    }

    public void updateClob(int columnIndex, java.sql.Clob x) throws SQLException {
        parent.updateClob(columnIndex, x);
    }

    public void updateClob(int columnIndex, java.io.Reader x, long length) throws SQLException {
        parent.updateClob(columnIndex, x, length);
    }

    public void updateClob(int columnIndex, java.io.Reader x) throws SQLException {
        parent.updateClob(columnIndex, x);
    }

    public void updateClob(String columnLabel, java.io.Reader x) throws SQLException {
        parent.updateClob(columnLabel, x);
    }

    public void updateClob(String columnLabel, java.io.Reader x, long length) throws SQLException {
        parent.updateClob(columnLabel, x, length);
    }

    public void updateArray(int columnIndex, java.sql.Array x) throws SQLException {
        parent.updateArray(columnIndex, x);
    }

    public void updateArray(String columnLabel, java.sql.Array x) throws SQLException {
        parent.updateArray(columnLabel, x);
    }

    public java.sql.RowId getRowId(String columnLabel) throws SQLException {
        return parent.getRowId(columnLabel);
    }

    public java.sql.RowId getRowId(int columnIndex) throws SQLException {
        return parent.getRowId(columnIndex);
    }

    public void updateRowId(int columnIndex, java.sql.RowId x) throws SQLException {
        parent.updateRowId(columnIndex, x);
    }

    public void updateRowId(String columnLabel, java.sql.RowId x) throws SQLException {
        parent.updateRowId(columnLabel, x);
    }

    public int getHoldability() throws SQLException {
        return parent.getHoldability();
    }

    /**
     * Reports parent's state, so once parent is closed every forwarded call here meets the
     * driver's SQLException for a closed result set.
     */
    public boolean isClosed() throws SQLException {
        return parent.isClosed();
    }

    public void updateNString(String columnLabel, String x) throws SQLException {
        parent.updateNString(columnLabel, x);
    }

    public void updateNString(int columnIndex, String x) throws SQLException {
        parent.updateNString(columnIndex, x);
    }

    public void updateNClob(String columnLabel, java.io.Reader x) throws SQLException {
        parent.updateNClob(columnLabel, x);
    }

    public void updateNClob(int columnIndex, java.io.Reader x) throws SQLException {
        parent.updateNClob(columnIndex, x);
    }

    public void updateNClob(int columnIndex, java.sql.NClob x) throws SQLException {
        parent.updateNClob(columnIndex, x);
    }

    public void updateNClob(String columnLabel, java.io.Reader x, long length) throws SQLException {
        parent.updateNClob(columnLabel, x, length);
    }

    public void updateNClob(String columnLabel, java.sql.NClob x) throws SQLException {
        parent.updateNClob(columnLabel, x);
    }

    public void updateNClob(int columnIndex, java.io.Reader x, long length) throws SQLException {
        parent.updateNClob(columnIndex, x, length);
    }

    public java.sql.NClob getNClob(int columnIndex) throws SQLException {
        return parent.getNClob(columnIndex);
    }

    public java.sql.NClob getNClob(String columnLabel) throws SQLException {
        return parent.getNClob(columnLabel);
    }

    public java.sql.SQLXML getSQLXML(String columnLabel) throws SQLException {
        return parent.getSQLXML(columnLabel);
    }

    public java.sql.SQLXML getSQLXML(int columnIndex) throws SQLException {
        return parent.getSQLXML(columnIndex);
    }

    public void updateSQLXML(String columnLabel, java.sql.SQLXML x) throws SQLException {
        parent.updateSQLXML(columnLabel, x);
    }

    public void updateSQLXML(int columnIndex, java.sql.SQLXML x) throws SQLException {
        parent.updateSQLXML(columnIndex, x);
    }

    public String getNString(String columnLabel) throws SQLException {
        return parent.getNString(columnLabel);
    }

    public String getNString(int columnIndex) throws SQLException {
        return parent.getNString(columnIndex);
    }

    public java.io.Reader getNCharacterStream(int columnIndex) throws SQLException {
        return parent.getNCharacterStream(columnIndex);
    }

    public java.io.Reader getNCharacterStream(String columnLabel) throws SQLException {
        return parent.getNCharacterStream(columnLabel);
    }

    public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws SQLException {
        parent.updateNCharacterStream(columnIndex, x);
    }

    public void updateNCharacterStream(String columnLabel, java.io.Reader x) throws SQLException {
        parent.updateNCharacterStream(columnLabel, x);
    }

    public void updateNCharacterStream(String columnLabel, java.io.Reader x, long length) throws SQLException {
        parent.updateNCharacterStream(columnLabel, x, length);
    }

    public void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException {
        parent.updateNCharacterStream(columnIndex, x, length);
    }

    /**
     * Passed to parent, so only parent's types are matched; asking for LogicResultSet.class is
     * answered by the driver, which knows nothing of this wrapper.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return parent.unwrap(iface);
    }

    /**
     * Gives parent's answer, so it agrees with what unwrap above will do for the same interface.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return parent.isWrapperFor(iface);
    }
}
