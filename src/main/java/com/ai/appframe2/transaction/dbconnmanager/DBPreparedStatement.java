/*
 * Wraps a driver PreparedStatement with its SQL text so that each of its three execute methods is
 * timed and reported to TransactionMonitor.monitorSQL, while every parameter setter and metadata
 * call is forwarded unchanged. DBConnection builds one for each prepareStatement call and tracks
 * it for closing. The wrapped statement lives in the inherited m_statement field and is cast back
 * to PreparedStatement on each call; the constructor's parameter type makes that cast hold. Result
 * sets from executeQuery are added to the inherited m_sets list.
 */
package com.ai.appframe2.transaction.dbconnmanager;

import com.ai.appframe2.monitor.TransactionMonitor;

import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

public class DBPreparedStatement extends DBStatement implements PreparedStatement{
    /**
     * The statement goes to the superclass first; the SQL text is then stored in the inherited
     * m_sql field and is what gets reported for every execution.
     */
    public DBPreparedStatement(PreparedStatement statement,String sql) {
        super(statement);
        this.m_sql=sql;
    }

    /**
     * Only the driver call is timed. Example: a start of 1000 and an end of 1025 report a 25 ms
     * run with both timestamps. If the driver throws, nothing is reported and no result set is
     * recorded.
     */
    public ResultSet executeQuery() throws java.sql.SQLException{
        long startTime=System.currentTimeMillis();
        ResultSet result=((PreparedStatement) m_statement).executeQuery();
        long endTime=System.currentTimeMillis();
        TransactionMonitor.monitorSQL(m_sql,startTime,endTime);
        // The result set is stored after the report, so the measured time covers only the driver
        // call.
        m_sets.add(result);
        return result;
    }

    /**
     * Timed like executeQuery, but the update count is returned without being recorded; a driver
     * exception skips the report.
     */
    public int executeUpdate() throws java.sql.SQLException{
        long startTime=System.currentTimeMillis();
        int result=((PreparedStatement) m_statement).executeUpdate();
        long endTime=System.currentTimeMillis();
        TransactionMonitor.monitorSQL(m_sql,startTime,endTime);
        return result;
    }     
    /**
     * Parameter indexes are 1-based as in JDBC; every setter below forwards its index and value
     * unchanged, so range and type checks are left to the driver.
     */
    public void setNull(int parameterIndex, int sqlType)
            throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setNull(parameterIndex, sqlType);
    }

    public void setBoolean(int parameterIndex, boolean x)
            throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setBoolean(parameterIndex, x );
    }

    public void setByte(int parameterIndex, byte x) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setByte(parameterIndex, x );
    }

    public void setShort(int parameterIndex, short x) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setShort(parameterIndex, x );
    }

    public void setInt(int parameterIndex, int x) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setInt(parameterIndex, x );
    }

    public void setLong(int parameterIndex, long x) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setLong(parameterIndex, x );
    }

    public void setFloat(int parameterIndex, float x) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setFloat(parameterIndex, x );
    }

    public void setDouble(int parameterIndex, double x) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setDouble(parameterIndex, x );
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x)
            throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setBigDecimal(parameterIndex, x );
    }

    /**
     * A null string is passed on as it is; how it binds is up to the driver.
     */
    public void setString(int parameterIndex, String x)
            throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setString(parameterIndex, x );
    }

    public void setBytes(int parameterIndex, byte[] x)
            throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setBytes(parameterIndex, x );
    }

    public void setDate(int parameterIndex, Date x)
            throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setDate(parameterIndex, x );
    }

    public void setTime(int parameterIndex, Time x)
            throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setTime(parameterIndex, x );
    }

    public void setTimestamp(int parameterIndex, Timestamp x)
            throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setTimestamp(parameterIndex, x );
    }

    /**
     * The int length is the number of bytes to read from the stream, as the JDBC contract defines
     * it.
     */
    public void setAsciiStream(int parameterIndex, java.io.InputStream x,
            int length) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setAsciiStream(parameterIndex, x, length);        
    }

    public void setUnicodeStream(int parameterIndex, java.io.InputStream x,
            int length) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setUnicodeStream(parameterIndex, x, length);
        
    }

    public void setBinaryStream(int parameterIndex, java.io.InputStream x,
            int length) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setBinaryStream(parameterIndex, x, length);
        
    }

    /**
     * Clears the values bound so far on the driver statement, so the same SQL can be bound again
     * for the next run.
     */
    public void clearParameters() throws java.sql.SQLException{
        ((PreparedStatement)m_statement).clearParameters();
        
    }

    /**
     * Per JDBC, scale applies to DECIMAL and NUMERIC targets, and the type codes come from
     * java.sql.Types.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType,
            int scale) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setObject(parameterIndex, x, targetSqlType,scale);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType)
            throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setObject(parameterIndex, x, targetSqlType);
    }

    public void setObject(int parameterIndex, Object x)
            throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setObject(parameterIndex, x);
    }

    /**
     * Same timing and reporting as the other execute methods; the boolean only says whether a
     * result set came back, and this method records no result set itself.
     */
    public boolean execute() throws java.sql.SQLException{
        long startTime=System.currentTimeMillis();
        boolean result=((PreparedStatement)m_statement).execute();
        long endTime=System.currentTimeMillis();
        TransactionMonitor.monitorSQL(m_sql,startTime,endTime);
        return result;
    }

    /**
     * Queues the current parameter set on the driver statement without timing or reporting.
     */
    public void addBatch() throws java.sql.SQLException{
        ((PreparedStatement)m_statement).addBatch();
    }

    public void setCharacterStream(int parameterIndex, Reader reader,
            int length) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setCharacterStream(parameterIndex,reader,length);
        
    }

    public void setRef(int i, Ref x) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setRef(i,x);
        
    }

    public void setBlob(int i, Blob x) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setBlob(i,x);
        
    }

    public void setClob(int i, Clob x) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setClob(i,x);
        
    }

    public void setArray(int i, Array x) throws java.sql.SQLException{
        ((PreparedStatement)m_statement).setArray(i,x);                
    }

    /**
     * Per JDBC the driver may return null when it cannot describe the result columns before
     * execution.
     */
    public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException{
        return ((PreparedStatement)m_statement).getMetaData();
    }

    /**
     * Per JDBC the Calendar gives the time zone the driver uses to build the value; the Time and
     * Timestamp overloads below work the same way.
     */
    public void setDate(int parameterIndex, Date x, Calendar cal)
            throws SQLException{
        ((PreparedStatement)m_statement).setDate(parameterIndex,x,cal);
        
    }

    public void setTime(int parameterIndex, Time x, Calendar cal)
            throws SQLException{
        ((PreparedStatement)m_statement).setTime(parameterIndex,x,cal);
        
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        ((PreparedStatement)m_statement).setTimestamp(parameterIndex,x,cal);
        
    }

    /**
     * typeName names the user-defined or REF type for drivers that need it; for other types it may
     * be ignored.
     */
    public void setNull(int paramIndex, int sqlType, String typeName)
            throws SQLException {
        ((PreparedStatement)m_statement).setNull( paramIndex,  sqlType,  typeName);
        
    }

    public void setURL(int parameterIndex, URL x) throws SQLException {
        ((PreparedStatement)m_statement).setURL(parameterIndex,x);
    }

    /**
     * Parameter count, types and modes come from the driver, and some drivers cannot supply them.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException  {
        return ((PreparedStatement)m_statement).getParameterMetaData();
    }

    // JDBC 4 methods, delegated

    public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws SQLException {
        ((PreparedStatement) m_statement).setAsciiStream(parameterIndex, x);
    }

    /**
     * The JDBC 4 overloads without a length read the stream or reader to its end; those with a
     * long length read that many bytes or characters.
     */
    public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
        ((PreparedStatement) m_statement).setAsciiStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws SQLException {
        ((PreparedStatement) m_statement).setBinaryStream(parameterIndex, x);
    }

    public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
        ((PreparedStatement) m_statement).setBinaryStream(parameterIndex, x, length);
    }

    public void setCharacterStream(int parameterIndex, java.io.Reader x) throws SQLException {
        ((PreparedStatement) m_statement).setCharacterStream(parameterIndex, x);
    }

    public void setCharacterStream(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        ((PreparedStatement) m_statement).setCharacterStream(parameterIndex, x, length);
    }

    /**
     * The stream becomes the BLOB value; in the form without a length the driver reads to the end
     * of the stream.
     */
    public void setBlob(int parameterIndex, java.io.InputStream x) throws SQLException {
        ((PreparedStatement) m_statement).setBlob(parameterIndex, x);
    }

    public void setBlob(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
        ((PreparedStatement) m_statement).setBlob(parameterIndex, x, length);
    }

    public void setClob(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        ((PreparedStatement) m_statement).setClob(parameterIndex, x, length);
    }

    public void setClob(int parameterIndex, java.io.Reader x) throws SQLException {
        ((PreparedStatement) m_statement).setClob(parameterIndex, x);
    }

    /**
     * The RowId, national-character and SQLXML setters forward like the rest; whether they work
     * depends on the driver.
     */
    public void setRowId(int parameterIndex, java.sql.RowId x) throws SQLException {
        ((PreparedStatement) m_statement).setRowId(parameterIndex, x);
    }

    public void setNString(int parameterIndex, String x) throws SQLException {
        ((PreparedStatement) m_statement).setNString(parameterIndex, x);
    }

    public void setNCharacterStream(int parameterIndex, java.io.Reader x) throws SQLException {
        ((PreparedStatement) m_statement).setNCharacterStream(parameterIndex, x);
    }

    public void setNCharacterStream(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        ((PreparedStatement) m_statement).setNCharacterStream(parameterIndex, x, length);
    }

    public void setNClob(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        ((PreparedStatement) m_statement).setNClob(parameterIndex, x, length);
    }

    public void setNClob(int parameterIndex, java.io.Reader x) throws SQLException {
        ((PreparedStatement) m_statement).setNClob(parameterIndex, x);
    }

    public void setNClob(int parameterIndex, java.sql.NClob x) throws SQLException {
        ((PreparedStatement) m_statement).setNClob(parameterIndex, x);
    }

    public void setSQLXML(int parameterIndex, java.sql.SQLXML x) throws SQLException {
        ((PreparedStatement) m_statement).setSQLXML(parameterIndex, x);
    }
}
