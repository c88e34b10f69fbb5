/*
 * Lets stored-procedure calls go through the DBPreparedStatement layer by wrapping a JDBC
 * CallableStatement. Each method here casts m_statement to CallableStatement and passes its
 * arguments and result through unchanged, with no checks, caching or conversion of its own, so
 * every SQLException from the driver reaches the caller as thrown. The class is concrete, so
 * index-based IN setters and execution come from DBPreparedStatement. Callers keep the JDBC order:
 * register OUT parameters, bind IN values, execute, then read OUT values, testing wasNull after a
 * read whenever NULL matters.
 */
package com.ai.appframe2.transaction.dbconnmanager;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * This class adds OUT-parameter registration, OUT-value getters and name-based setters. Methods
 * CallableStatement shares with PreparedStatement are not repeated here.
 */
public class DBCallableStatement extends DBPreparedStatement implements
		CallableStatement {
	/**
	 * Pass the callable statement prepared for sql. Every cast below succeeds only while
	 * m_statement refers to a CallableStatement; any other statement type there makes each call
	 * throw ClassCastException.
	 */
	public DBCallableStatement(CallableStatement statement, String sql) {
		super(statement, sql);
	}

	/**
	 * Call this before execution for each OUT or INOUT parameter. Indices are 1-based, so in
	 * "{call p(?, ?)}" the first ? is index 1. sqlType is a java.sql.Types constant such as
	 * Types.INTEGER.
	 */
	public void registerOutParameter(int paramterIndex, int sqlType)
			throws SQLException {
		((CallableStatement) m_statement).registerOutParameter(paramterIndex,
				sqlType);
	}

	/**
	 * scale is the number of digits after the decimal point for DECIMAL or NUMERIC outputs, e.g.
	 * scale 2 for values like 12.34.
	 */
	public void registerOutParameter(int paramterIndex, int sqlType, int scale)
			throws SQLException {
		((CallableStatement) m_statement).registerOutParameter(paramterIndex,
				sqlType, scale);
	}

	/**
	 * Reports on the OUT value read most recently through one of the getters below. Primitive
	 * getters return 0 or false for SQL NULL, so only this call tells a stored 0 from NULL.
	 */
	public boolean wasNull() throws SQLException {
		return ((CallableStatement) m_statement).wasNull();
	}

	/**
	 * OUT values are readable only after the call has executed, and only at indices registered
	 * through registerOutParameter.
	 */
	public String getString(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getString(paramterIndex);
	}

	public boolean getBoolean(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getBoolean(paramterIndex);
	}

	public byte getByte(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getByte(paramterIndex);
	}

	public short getShort(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getShort(paramterIndex);
	}

	/**
	 * A NULL INTEGER output comes back as 0 here. Call wasNull immediately afterwards to tell it
	 * from a real 0.
	 */
	public int getInt(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getInt(paramterIndex);
	}

	public long getLong(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getLong(paramterIndex);
	}

	public float getFloat(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getFloat(paramterIndex);
	}

	public double getDouble(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getDouble(paramterIndex);
	}

	/**
	 * Scale-taking form, deprecated in JDBC in favour of the one-argument getBigDecimal below.
	 * Both arguments are forwarded as given.
	 */
	public BigDecimal getBigDecimal(int paramterIndex, int scale)
			throws SQLException {
		return ((CallableStatement) m_statement).getBigDecimal(paramterIndex,
				scale);
	}

	public byte[] getBytes(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getBytes(paramterIndex);
	}

	/**
	 * Without a Calendar the driver builds the Date in the JVM's default time zone. The Calendar
	 * overloads further down let the caller choose the zone instead.
	 */
	public Date getDate(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getDate(paramterIndex);
	}

	public Time getTime(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getTime(paramterIndex);
	}

	public Timestamp getTimestamp(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getTimestamp(paramterIndex);
	}

	/**
	 * Returns whatever Java object the driver maps the registered SQL type to, e.g. typically an
	 * Integer for an INTEGER output, and null for SQL NULL.
	 */
	public Object getObject(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getObject(paramterIndex);
	}

	public BigDecimal getBigDecimal(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getBigDecimal(paramterIndex);
	}

	/**
	 * map is a JDBC type map giving custom Java classes for user-defined SQL types such as STRUCT.
	 * Types absent from it use the driver's standard mapping.
	 */
	public Object getObject(int paramterIndex, Map map) throws SQLException {
		return ((CallableStatement) m_statement).getObject(paramterIndex, map);
	}

	public Ref getRef(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getRef(paramterIndex);
	}

	/**
	 * The Blob is the driver's own object, returned without a wrapper.
	 */
	public Blob getBlob(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getBlob(paramterIndex);
	}

	public Clob getClob(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getClob(paramterIndex);
	}

	public Array getArray(int paramterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getArray(paramterIndex);
	}

	/**
	 * cal supplies the time zone used to build the Date when the stored value carries none. A
	 * Calendar set to UTC, for example, reads the same stored date as UTC midnight rather than
	 * local midnight.
	 */
	public Date getDate(int paramterIndex, Calendar cal) throws SQLException {
		return ((CallableStatement) m_statement).getDate(paramterIndex, cal);
	}

	public Time getTime(int paramterIndex, Calendar cal) throws SQLException {
		return ((CallableStatement) m_statement).getTime(paramterIndex, cal);
	}

	public Timestamp getTimestamp(int paramterIndex, Calendar cal)
			throws SQLException {
		return ((CallableStatement) m_statement)
				.getTimestamp(paramterIndex, cal);
	}

	/**
	 * typeName is the fully qualified SQL type name. It is needed for STRUCT, REF and ARRAY
	 * outputs, where sqlType alone does not say which user-defined type is meant.
	 */
	public void registerOutParameter(int paramterIndex, int sqlType,
			String typeName) throws SQLException {
		((CallableStatement) m_statement).registerOutParameter(paramterIndex,
				sqlType, typeName);
	}

	/**
	 * Name-based overloads locate the parameter by the procedure's parameter name, not its
	 * position. A driver without named-parameter support may throw
	 * SQLFeatureNotSupportedException, which reaches the caller unchanged.
	 */
	public void registerOutParameter(String parameterName, int sqlType)
			throws SQLException {
		((CallableStatement) m_statement).registerOutParameter(parameterName,
				sqlType);
	}

	/**
	 * Same scale rule as the index-based overload above.
	 */
	public void registerOutParameter(String parameterName, int sqlType,
			int scale) throws SQLException {
		((CallableStatement) m_statement).registerOutParameter(parameterName,
				sqlType, scale);
	}

	/**
	 * Same typeName rule as the index-based overload above.
	 */
	public void registerOutParameter(String parameterName, int sqlType,
			String typeName) throws SQLException {
		((CallableStatement) m_statement).registerOutParameter(parameterName,
				sqlType, typeName);
	}

	/**
	 * Reads a DATALINK output as a java.net.URL.
	 */
	public java.net.URL getURL(int parameterIndex) throws SQLException {
		return ((CallableStatement) m_statement).getURL(parameterIndex);
	}

	/**
	 * From here on the setters bind IN parameters by name. JDBC does not allow mixing name-based
	 * and index-based binding in one statement, so each call site must keep to one style.
	 */
	public void setURL(String parameterName, java.net.URL val)
			throws SQLException {
		((CallableStatement) m_statement).setURL(parameterName, val);
	}

	/**
	 * sqlType tells the driver which SQL type the NULL has, e.g. Types.VARCHAR.
	 */
	public void setNull(String parameterName, int sqlType) throws SQLException {
		((CallableStatement) m_statement).setNull(parameterName, sqlType);
	}

	public void setBoolean(String parameterName, boolean x) throws SQLException {
		((CallableStatement) m_statement).setBoolean(parameterName, x);
	}

	public void setByte(String parameterName, byte x) throws SQLException {
		((CallableStatement) m_statement).setByte(parameterName, x);
	}

	public void setShort(String parameterName, short x) throws SQLException {
		((CallableStatement) m_statement).setShort(parameterName, x);
	}

	public void setInt(String parameterName, int x) throws SQLException {
		((CallableStatement) m_statement).setInt(parameterName, x);
	}

	public void setLong(String parameterName, long x) throws SQLException {
		((CallableStatement) m_statement).setLong(parameterName, x);
	}

	public void setFloat(String parameterName, float x) throws SQLException {
		((CallableStatement) m_statement).setFloat(parameterName, x);
	}

	public void setDouble(String parameterName, double x) throws SQLException {
		((CallableStatement) m_statement).setDouble(parameterName, x);
	}

	public void setBigDecimal(String parameterName, BigDecimal x)
			throws SQLException {
		((CallableStatement) m_statement).setBigDecimal(parameterName, x);
	}

	public void setString(String parameterName, String x) throws SQLException {
		((CallableStatement) m_statement).setString(parameterName, x);
	}

	public void setBytes(String parameterName, byte x[]) throws SQLException {
		((CallableStatement) m_statement).setBytes(parameterName, x);
	}

	public void setDate(String parameterName, Date x) throws SQLException {
		((CallableStatement) m_statement).setDate(parameterName, x);
	}

	public void setTime(String parameterName, Time x) throws SQLException {
		((CallableStatement) m_statement).setTime(parameterName, x);
	}

	public void setTimestamp(String parameterName, Timestamp x)
			throws SQLException {
		((CallableStatement) m_statement).setTimestamp(parameterName, x);
	}

	/**
	 * length is the number of bytes to take from the stream. The driver may read the stream only
	 * when the statement executes, so it must stay open until then.
	 */
	public void setAsciiStream(String parameterName, java.io.InputStream x,
			int length) throws SQLException {
		((CallableStatement) m_statement).setAsciiStream(parameterName, x,
				length);
	}

	public void setBinaryStream(String parameterName, java.io.InputStream x,
			int length) throws SQLException {
		((CallableStatement) m_statement).setBinaryStream(parameterName, x,
				length);
	}

	/**
	 * x is converted to targetSqlType before it is sent. scale gives the digits after the point
	 * for DECIMAL and NUMERIC targets, and the length for stream or reader values.
	 */
	public void setObject(String parameterName, Object x, int targetSqlType,
			int scale) throws SQLException {
		((CallableStatement) m_statement).setObject(parameterName, x,
				targetSqlType, scale);
	}

	/**
	 * Same conversion as above, with the driver deciding any scale.
	 */
	public void setObject(String parameterName, Object x, int targetSqlType)
			throws SQLException {
		((CallableStatement) m_statement).setObject(parameterName, x,
				targetSqlType);
	}

	/**
	 * With no target type the driver infers the SQL type from x's Java class, e.g. Integer to
	 * INTEGER. A null x gives it nothing to infer from, so setNull is the portable way to send
	 * NULL.
	 */
	public void setObject(String parameterName, Object x) throws SQLException {
		((CallableStatement) m_statement).setObject(parameterName, x);
	}

	/**
	 * length counts characters, unlike the byte count taken by setAsciiStream.
	 */
	public void setCharacterStream(String parameterName, java.io.Reader reader,
			int length) throws SQLException {
		((CallableStatement) m_statement).setCharacterStream(parameterName,
				reader, length);
	}

	/**
	 * cal's time zone is used to turn the Date into the value stored by the database.
	 */
	public void setDate(String parameterName, Date x, Calendar cal)
			throws SQLException {
		((CallableStatement) m_statement).setDate(parameterName, x, cal);
	}

	public void setTime(String parameterName, Time x, Calendar cal)
			throws SQLException {
		((CallableStatement) m_statement).setTime(parameterName, x, cal);
	}

	public void setTimestamp(String parameterName, Timestamp x, Calendar cal)
			throws SQLException {
		((CallableStatement) m_statement).setTimestamp(parameterName, x, cal);
	}

	/**
	 * typeName names the user-defined or REF type of the NULL. JDBC drivers ignore it for other
	 * types.
	 */
	public void setNull(String parameterName, int paramType, String typeName)
			throws SQLException {
		((CallableStatement) m_statement).setNull(parameterName, paramType,
				typeName);
	}

	/**
	 * These getters mirror the index-based ones above but find the OUT parameter by name. The same
	 * order applies: register, execute, read, then wasNull.
	 */
	public String getString(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getString(parameterName);
	}

	public boolean getBoolean(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getBoolean(parameterName);
	}

	public byte getByte(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getByte(parameterName);
	}

	public short getShort(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getShort(parameterName);
	}

	public int getInt(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getInt(parameterName);
	}

	public long getLong(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getLong(parameterName);
	}

	public float getFloat(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getFloat(parameterName);
	}

	public double getDouble(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getDouble(parameterName);
	}

	public byte[] getBytes(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getBytes(parameterName);
	}

	public Date getDate(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getDate(parameterName);
	}

	public Time getTime(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getTime(parameterName);
	}

	public Timestamp getTimestamp(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getTimestamp(parameterName);
	}

	public Object getObject(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getObject(parameterName);
	}

	public BigDecimal getBigDecimal(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getBigDecimal(parameterName);
	}

	/**
	 * map works as in the index-based getObject(int, Map).
	 */
	public Object getObject(String parameterName, Map map) throws SQLException {
		return ((CallableStatement) m_statement).getObject(parameterName, map);
	}

	public Ref getRef(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getRef(parameterName);
	}

	public Blob getBlob(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getBlob(parameterName);
	}

	public Clob getClob(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getClob(parameterName);
	}

	public Array getArray(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getArray(parameterName);
	}

	/**
	 * cal works as in the index-based getDate(int, Calendar).
	 */
	public Date getDate(String parameterName, Calendar cal) throws SQLException {
		return ((CallableStatement) m_statement).getDate(parameterName, cal);
	}

	public Time getTime(String parameterName, Calendar cal) throws SQLException {
		return ((CallableStatement) m_statement).getTime(parameterName, cal);
	}

	public Timestamp getTimestamp(String parameterName, Calendar cal)
			throws SQLException {
		return ((CallableStatement) m_statement).getTimestamp(parameterName,
				cal);
	}

	public java.net.URL getURL(String parameterName) throws SQLException {
		return ((CallableStatement) m_statement).getURL(parameterName);
	}

    // JDBC 4 methods, delegated

    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
        // JDBC 4.1 typed read: the driver converts the OUT value to type, e.g. Integer.class. It
        // throws SQLException when it cannot do that conversion.
        return ((CallableStatement) m_statement).getObject(parameterIndex, type);
    }

    /**
     * Name-based form of the typed read above, with the same conversion rule.
     */
    public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
        return ((CallableStatement) m_statement).getObject(parameterName, type);
    }

    /**
     * long-length overload, for streams longer than Integer.MAX_VALUE bytes.
     */
    public void setAsciiStream(String parameterName, java.io.InputStream x, long length) throws SQLException {
        ((CallableStatement) m_statement).setAsciiStream(parameterName, x, length);
    }

    /**
     * With no length the driver reads until the end of the stream. A version that takes a length
     * can be more efficient.
     */
    public void setAsciiStream(String parameterName, java.io.InputStream x) throws SQLException {
        ((CallableStatement) m_statement).setAsciiStream(parameterName, x);
    }

    public void setBinaryStream(String parameterName, java.io.InputStream x) throws SQLException {
        ((CallableStatement) m_statement).setBinaryStream(parameterName, x);
    }

    public void setBinaryStream(String parameterName, java.io.InputStream x, long length) throws SQLException {
        ((CallableStatement) m_statement).setBinaryStream(parameterName, x, length);
    }

    public void setCharacterStream(String parameterName, java.io.Reader x) throws SQLException {
        ((CallableStatement) m_statement).setCharacterStream(parameterName, x);
    }

    public void setCharacterStream(String parameterName, java.io.Reader x, long length) throws SQLException {
        ((CallableStatement) m_statement).setCharacterStream(parameterName, x, length);
    }

    /**
     * A RowId's lifetime depends on the driver, as reported through
     * DatabaseMetaData.getRowIdLifetime.
     */
    public java.sql.RowId getRowId(int parameterIndex) throws SQLException {
        return ((CallableStatement) m_statement).getRowId(parameterIndex);
    }

    public java.sql.RowId getRowId(String parameterName) throws SQLException {
        return ((CallableStatement) m_statement).getRowId(parameterName);
    }

    public void setRowId(String parameterName, java.sql.RowId x) throws SQLException {
        ((CallableStatement) m_statement).setRowId(parameterName, x);
    }

    /**
     * The N-variants carry national character data (NCHAR, NVARCHAR, NCLOB), which the driver
     * converts into the database's national character set.
     */
    public void setNString(String parameterName, String x) throws SQLException {
        ((CallableStatement) m_statement).setNString(parameterName, x);
    }

    public void setNCharacterStream(String parameterName, java.io.Reader x) throws SQLException {
        ((CallableStatement) m_statement).setNCharacterStream(parameterName, x);
    }

    public void setNCharacterStream(String parameterName, java.io.Reader x, long length) throws SQLException {
        ((CallableStatement) m_statement).setNCharacterStream(parameterName, x, length);
    }

    /**
     * The Reader form tells the driver to send the value as an NCLOB, reading until the end of the
     * reader.
     */
    public void setNClob(String parameterName, java.io.Reader x) throws SQLException {
        ((CallableStatement) m_statement).setNClob(parameterName, x);
    }

    /**
     * Binds an existing NClob object rather than streaming one.
     */
    public void setNClob(String parameterName, java.sql.NClob x) throws SQLException {
        ((CallableStatement) m_statement).setNClob(parameterName, x);
    }

    public void setNClob(String parameterName, java.io.Reader x, long length) throws SQLException {
        ((CallableStatement) m_statement).setNClob(parameterName, x, length);
    }

    /**
     * Unlike setCharacterStream, this tells the driver to send the value as a CLOB, reading until
     * the end of the reader.
     */
    public void setClob(String parameterName, java.io.Reader x) throws SQLException {
        ((CallableStatement) m_statement).setClob(parameterName, x);
    }

    public void setClob(String parameterName, java.io.Reader x, long length) throws SQLException {
        ((CallableStatement) m_statement).setClob(parameterName, x, length);
    }

    public void setClob(String parameterName, java.sql.Clob x) throws SQLException {
        ((CallableStatement) m_statement).setClob(parameterName, x);
    }

    /**
     * Unlike setBinaryStream, this tells the driver to send the value as a BLOB, reading until the
     * end of the stream.
     */
    public void setBlob(String parameterName, java.io.InputStream x) throws SQLException {
        ((CallableStatement) m_statement).setBlob(parameterName, x);
    }

    public void setBlob(String parameterName, java.io.InputStream x, long length) throws SQLException {
        ((CallableStatement) m_statement).setBlob(parameterName, x, length);
    }

    public void setBlob(String parameterName, java.sql.Blob x) throws SQLException {
        ((CallableStatement) m_statement).setBlob(parameterName, x);
    }

    /**
     * NClob counterpart of getClob for national-character outputs.
     */
    public java.sql.NClob getNClob(String parameterName) throws SQLException {
        return ((CallableStatement) m_statement).getNClob(parameterName);
    }

    public java.sql.NClob getNClob(int parameterIndex) throws SQLException {
        return ((CallableStatement) m_statement).getNClob(parameterIndex);
    }

    /**
     * The SQLXML object passes to the driver as given.
     */
    public void setSQLXML(String parameterName, java.sql.SQLXML x) throws SQLException {
        ((CallableStatement) m_statement).setSQLXML(parameterName, x);
    }

    public java.sql.SQLXML getSQLXML(String parameterName) throws SQLException {
        return ((CallableStatement) m_statement).getSQLXML(parameterName);
    }

    public java.sql.SQLXML getSQLXML(int parameterIndex) throws SQLException {
        return ((CallableStatement) m_statement).getSQLXML(parameterIndex);
    }

    /**
     * Reads an NCHAR, NVARCHAR or LONGNVARCHAR output as a Java String.
     */
    public String getNString(String parameterName) throws SQLException {
        return ((CallableStatement) m_statement).getNString(parameterName);
    }

    public String getNString(int parameterIndex) throws SQLException {
        return ((CallableStatement) m_statement).getNString(parameterIndex);
    }

    /**
     * Returns the national-character OUT value as a Reader rather than a String.
     */
    public java.io.Reader getNCharacterStream(int parameterIndex) throws SQLException {
        return ((CallableStatement) m_statement).getNCharacterStream(parameterIndex);
    }

    public java.io.Reader getNCharacterStream(String parameterName) throws SQLException {
        return ((CallableStatement) m_statement).getNCharacterStream(parameterName);
    }

    /**
     * Character-stream read of an OUT value by name, a plain-character counterpart of
     * getNCharacterStream.
     */
    public java.io.Reader getCharacterStream(String parameterName) throws SQLException {
        return ((CallableStatement) m_statement).getCharacterStream(parameterName);
    }

    public java.io.Reader getCharacterStream(int parameterIndex) throws SQLException {
        return ((CallableStatement) m_statement).getCharacterStream(parameterIndex);
    }
}
