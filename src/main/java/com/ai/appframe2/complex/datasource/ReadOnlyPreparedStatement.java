/*
 * Guards a driver prepared statement so that parameters can be bound and result sets read, while
 * calls that send changes are turned away before they reach the driver. Binding goes straight
 * through: each setter casts the inherited parent to PreparedStatement and forwards, so bound
 * values live only in parent. Only executeQuery and an accepted execute() send the SQL;
 * executeUpdate and addBatch throw the result of refused(null) without calling parent. A refused
 * call therefore leaves the bound parameters in place for a later query. getMetaData answers the
 * same question execute() asks, so a caller can check it beforehand.
 */
package com.ai.appframe2.complex.datasource;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A read-only prepared statement (ReadOnlyConnection hands it out): executeQuery goes to the parent statement,
 * executeUpdate and batches are refused with an SQLException, and execute() runs only a query (a statement
 * whose result set metadata is known).
 */
public class ReadOnlyPreparedStatement extends ReadOnlyStatement implements PreparedStatement {
    /**
     * The casts in the methods below rely on parent being the PreparedStatement passed in here.
     */
    public ReadOnlyPreparedStatement(PreparedStatement parent) {
        super(parent);
    }

    /**
     * Returns parent's result set without wrapping it, so under JDBC its getStatement() gives
     * parent, not this object.
     */
    public java.sql.ResultSet executeQuery() throws SQLException {
        return ((PreparedStatement) parent).executeQuery();
    }

    /**
     * Refused for any SQL, even a SELECT, and before anything is sent, so parent's parameters and
     * state stay as they were.
     */
    public int executeUpdate() throws SQLException {
        throw refused(null);
    }

    /**
     * The test for a query is the prepared result metadata: for an INSERT or UPDATE, JDBC returns
     * null, so the call is refused before anything runs. A driver that cannot describe the columns
     * before execution also returns null, and then a query is refused too. An SQLException from
     * getMetaData passes through unchanged.
     */
    public boolean execute() throws SQLException {
        if (((PreparedStatement) parent).getMetaData() == null) {
            throw refused(null);
        }
        // Reached only with non-null metadata; the boolean is parent's, true when the first result
        // is a result set.
        return ((PreparedStatement) parent).execute();
    }

    /**
     * Refused, so no entry is added to parent's batch and the current bindings stay as they are.
     */
    public void addBatch() throws SQLException {
        throw refused(null);
    }

    /**
     * Parameter indexes are 1-based, as in JDBC: in select * from T where A = ? and B = ?, index 1
     * binds A and index 2 binds B. A wrong index gets the driver's SQLException.
     */
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        ((PreparedStatement) parent).setBoolean(parameterIndex, x);
    }

    public void setByte(int parameterIndex, byte x) throws SQLException {
        ((PreparedStatement) parent).setByte(parameterIndex, x);
    }

    public void setShort(int parameterIndex, short x) throws SQLException {
        ((PreparedStatement) parent).setShort(parameterIndex, x);
    }

    public void setInt(int parameterIndex, int x) throws SQLException {
        ((PreparedStatement) parent).setInt(parameterIndex, x);
    }

    public void setLong(int parameterIndex, long x) throws SQLException {
        ((PreparedStatement) parent).setLong(parameterIndex, x);
    }

    public void setFloat(int parameterIndex, float x) throws SQLException {
        ((PreparedStatement) parent).setFloat(parameterIndex, x);
    }

    public void setDouble(int parameterIndex, double x) throws SQLException {
        ((PreparedStatement) parent).setDouble(parameterIndex, x);
    }

    public void setURL(int parameterIndex, java.net.URL x) throws SQLException {
        ((PreparedStatement) parent).setURL(parameterIndex, x);
    }

    public void setArray(int parameterIndex, java.sql.Array x) throws SQLException {
        ((PreparedStatement) parent).setArray(parameterIndex, x);
    }

    public void setTime(int parameterIndex, java.sql.Time x, java.util.Calendar cal) throws SQLException {
        ((PreparedStatement) parent).setTime(parameterIndex, x, cal);
    }

    public void setTime(int parameterIndex, java.sql.Time x) throws SQLException {
        ((PreparedStatement) parent).setTime(parameterIndex, x);
    }

    public void setDate(int parameterIndex, java.sql.Date x, java.util.Calendar cal) throws SQLException {
        ((PreparedStatement) parent).setDate(parameterIndex, x, cal);
    }

    public void setDate(int parameterIndex, java.sql.Date x) throws SQLException {
        ((PreparedStatement) parent).setDate(parameterIndex, x);
    }

    /**
     * sqlType is a java.sql.Types code; the three-argument form below also passes the type name
     * that JDBC uses for user-defined and REF parameters.
     */
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        ((PreparedStatement) parent).setNull(parameterIndex, sqlType);
    }

    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        ((PreparedStatement) parent).setNull(parameterIndex, sqlType, typeName);
    }

    public void setBigDecimal(int parameterIndex, java.math.BigDecimal x) throws SQLException {
        ((PreparedStatement) parent).setBigDecimal(parameterIndex, x);
    }

    public void setString(int parameterIndex, String x) throws SQLException {
        ((PreparedStatement) parent).setString(parameterIndex, x);
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        ((PreparedStatement) parent).setBytes(parameterIndex, x);
    }

    public void setTimestamp(int parameterIndex, java.sql.Timestamp x, java.util.Calendar cal) throws SQLException {
        ((PreparedStatement) parent).setTimestamp(parameterIndex, x, cal);
    }

    public void setTimestamp(int parameterIndex, java.sql.Timestamp x) throws SQLException {
        ((PreparedStatement) parent).setTimestamp(parameterIndex, x);
    }

    public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws SQLException {
        ((PreparedStatement) parent).setAsciiStream(parameterIndex, x);
    }

    public void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException {
        ((PreparedStatement) parent).setAsciiStream(parameterIndex, x, length);
    }

    public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
        ((PreparedStatement) parent).setAsciiStream(parameterIndex, x, length);
    }

    /**
     * Forwarded even though JDBC deprecates it; whether it is accepted is up to parent's driver.
     */
    public void setUnicodeStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException {
        ((PreparedStatement) parent).setUnicodeStream(parameterIndex, x, length);
    }

    /**
     * Under JDBC the stream is read as needed until its end when the statement runs, so it must
     * stay open until executeQuery or execute returns.
     */
    public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws SQLException {
        ((PreparedStatement) parent).setBinaryStream(parameterIndex, x);
    }

    public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
        ((PreparedStatement) parent).setBinaryStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException {
        ((PreparedStatement) parent).setBinaryStream(parameterIndex, x, length);
    }

    /**
     * Clears the values held by parent; no bindings are kept here, so nothing else has to be
     * reset.
     */
    public void clearParameters() throws SQLException {
        ((PreparedStatement) parent).clearParameters();
    }

    public void setObject(int parameterIndex, Object x) throws SQLException {
        ((PreparedStatement) parent).setObject(parameterIndex, x);
    }

    /**
     * Under JDBC, scaleOrLength is the number of digits after the point for DECIMAL and NUMERIC
     * targets, the length for stream or reader values, and is ignored for other types.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        ((PreparedStatement) parent).setObject(parameterIndex, x, targetSqlType, scaleOrLength);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        ((PreparedStatement) parent).setObject(parameterIndex, x, targetSqlType);
    }

    public void setCharacterStream(int parameterIndex, java.io.Reader x, int length) throws SQLException {
        ((PreparedStatement) parent).setCharacterStream(parameterIndex, x, length);
    }

    public void setCharacterStream(int parameterIndex, java.io.Reader x) throws SQLException {
        ((PreparedStatement) parent).setCharacterStream(parameterIndex, x);
    }

    public void setCharacterStream(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        ((PreparedStatement) parent).setCharacterStream(parameterIndex, x, length);
    }

    public void setRef(int parameterIndex, java.sql.Ref x) throws SQLException {
        ((PreparedStatement) parent).setRef(parameterIndex, x);
    }

    public void setBlob(int parameterIndex, java.sql.Blob x) throws SQLException {
        ((PreparedStatement) parent).setBlob(parameterIndex, x);
    }

    public void setBlob(int parameterIndex, java.io.InputStream x) throws SQLException {
        ((PreparedStatement) parent).setBlob(parameterIndex, x);
    }

    public void setBlob(int parameterIndex, java.io.InputStream x, long length) throws SQLException {
        ((PreparedStatement) parent).setBlob(parameterIndex, x, length);
    }

    public void setClob(int parameterIndex, java.sql.Clob x) throws SQLException {
        ((PreparedStatement) parent).setClob(parameterIndex, x);
    }

    public void setClob(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        ((PreparedStatement) parent).setClob(parameterIndex, x, length);
    }

    public void setClob(int parameterIndex, java.io.Reader x) throws SQLException {
        ((PreparedStatement) parent).setClob(parameterIndex, x);
    }

    /**
     * The same call execute() uses as its test, so null here means a following execute() will
     * throw.
     */
    public java.sql.ResultSetMetaData getMetaData() throws SQLException {
        return ((PreparedStatement) parent).getMetaData();
    }

    /**
     * Describes the ? markers of parent; for the two-marker query above, it reports a parameter
     * count of 2.
     */
    public java.sql.ParameterMetaData getParameterMetaData() throws SQLException {
        return ((PreparedStatement) parent).getParameterMetaData();
    }

    public void setRowId(int parameterIndex, java.sql.RowId x) throws SQLException {
        ((PreparedStatement) parent).setRowId(parameterIndex, x);
    }

    public void setNString(int parameterIndex, String x) throws SQLException {
        ((PreparedStatement) parent).setNString(parameterIndex, x);
    }

    public void setNCharacterStream(int parameterIndex, java.io.Reader x) throws SQLException {
        ((PreparedStatement) parent).setNCharacterStream(parameterIndex, x);
    }

    /**
     * The length is a count of characters from the reader, passed to parent unchanged together
     * with the 1-based index.
     */
    public void setNCharacterStream(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        ((PreparedStatement) parent).setNCharacterStream(parameterIndex, x, length);
    }

    public void setNClob(int parameterIndex, java.io.Reader x, long length) throws SQLException {
        ((PreparedStatement) parent).setNClob(parameterIndex, x, length);
    }

    public void setNClob(int parameterIndex, java.io.Reader x) throws SQLException {
        ((PreparedStatement) parent).setNClob(parameterIndex, x);
    }

    public void setNClob(int parameterIndex, java.sql.NClob x) throws SQLException {
        ((PreparedStatement) parent).setNClob(parameterIndex, x);
    }

    public void setSQLXML(int parameterIndex, java.sql.SQLXML x) throws SQLException {
        ((PreparedStatement) parent).setSQLXML(parameterIndex, x);
    }
}
