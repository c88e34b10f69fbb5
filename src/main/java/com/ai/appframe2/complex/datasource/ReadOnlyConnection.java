/*
 * Wraps an existing JDBC connection so that statements from createStatement and the result-set
 * forms of prepareStatement come back wrapped in ReadOnlyStatement or ReadOnlyPreparedStatement.
 * Most other calls are forwarded unchanged to the wrapped parent connection. The wrapper holds no
 * connection state of its own beyond the parent reference and a data source name, so transactions,
 * closing, metadata and settings all act on the parent. The parent must be given at construction
 * and cannot be replaced afterwards, so every forwarding method works against the same connection
 * for the wrapper's lifetime.
 */
package com.ai.appframe2.complex.datasource;

import com.ai.appframe2.complex.datasource.interfaces.IConnectionDataSource;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * 只读数据库连接，封装一个已有的连接，通过它创建的Statement和PreparedStatement为只读的，
 * 其余操作直接调用父连接<br/>
 */

public class ReadOnlyConnection implements Connection, IConnectionDataSource {

  /**
   * Set once in the constructor and never reassigned, so it is non-null for the life of the
   * object; every Connection method below reads it.
   */
  private Connection parentConnection = null;
  /**
   * Data source name kept only by this wrapper and never passed to the parent; it stays null until
   * setDataSource is called.
   */
  private String ds = null ;

  /**
   * 初始化构造方法，接受一个Connection的父连接
   * @param parentConnection 父连接，不能为空
   */
  public ReadOnlyConnection(Connection parentConnection) {
    // Rejecting null here lets every forwarding method use the field without a null check of its
    // own; the message is looked up by key through the locale factory, so its text depends on the
    // configured locale.
    if(parentConnection == null) {
      throw new RuntimeException(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.datasource.parent_connection_null"));
    }
    this.parentConnection = parentConnection;
  }

  /**
   * 返回父连接和当前连接的信息
   */
  public String toString() {
    // super.toString() is Object's default, the class name and hash code of this wrapper, so the
    // result pairs the parent's own description with this wrapper's identity, as in a label, colon
    // and parent text, then a comma, a label, colon and "ReadOnlyConnection@" followed by a hex
    // hash.
    return AppframeLocaleFactory.getResource("com.ai.appframe2.complex.datasource.parent_connection") + ":" + parentConnection + "," 
  		  + AppframeLocaleFactory.getResource("com.ai.appframe2.complex.datasource.current_connection") + ":" + super.toString();
  }
  
  /**
   * 创建只读的Statement
   */
  public Statement createStatement() throws SQLException {
  	// The parent creates the real statement first; if that throws, no wrapper is built and the
  	// SQLException reaches the caller unchanged.
  	return new ReadOnlyStatement(this.parentConnection.createStatement());
  	
  }

  /**
   * 创建只读的PreparedStatement 
   */
  public PreparedStatement prepareStatement(String sql) throws SQLException {
    return new ReadOnlyPreparedStatement(this.parentConnection.prepareStatement(sql));
  }

  /**
   * 直接调用父连接创建CallableStatement
   */
  public CallableStatement prepareCall(String sql) throws SQLException {
    return this.parentConnection.prepareCall(sql);
  }

  /**
   * 获取本地的数据库SQL语句。实际是不做任何改变，直接调用父连接
   */
  public String nativeSQL(String sql) throws SQLException {
    return this.parentConnection.nativeSQL(sql);
  }

  /**
   * 设置是否为AutoCommit模式，直接作用于父连接
   */
  public void setAutoCommit(boolean autoCommit) throws SQLException {
    this.parentConnection.setAutoCommit(autoCommit);
  }

  public boolean getAutoCommit() throws SQLException {
    return this.parentConnection.getAutoCommit();
  }

  public void commit() throws SQLException {
      // There is no transaction handling of its own: commit and rollback act on whatever the
      // parent has pending, including work done through statements obtained directly from the same
      // parent.
      this.parentConnection.commit();
  }

  public void rollback() throws SQLException {
      this.parentConnection.rollback();
  }

  public void close() throws SQLException {
      // Closing the wrapper closes the parent itself; afterwards isClosed reports the parent's
      // state, and any other wrapper around that parent sees it closed too.
      this.parentConnection.close();
  }

  public boolean isClosed() throws SQLException {
    return parentConnection.isClosed();
  }

  public DatabaseMetaData getMetaData() throws SQLException {
    return parentConnection.getMetaData();
  }

  public void setReadOnly(boolean readOnly) throws SQLException {
    // Only the parent's read-only flag changes; createStatement and prepareStatement still wrap
    // their statements whatever value is passed, and isReadOnly reports the parent's flag, not
    // this class's wrapping.
    parentConnection.setReadOnly(readOnly);
  }

  public boolean isReadOnly() throws SQLException {
    return parentConnection.isReadOnly();
  }

  public void setCatalog(String catalog) throws SQLException {
    parentConnection.setCatalog(catalog);
  }

  public String getCatalog() throws SQLException {
    return parentConnection.getCatalog();
  }

  public void setTransactionIsolation(int level) throws SQLException {
    parentConnection.setTransactionIsolation(level);
  }

  public int getTransactionIsolation() throws SQLException {
    return parentConnection.getTransactionIsolation();
  }

  public SQLWarning getWarnings() throws SQLException {
    return parentConnection.getWarnings();
  }

  public void clearWarnings() throws SQLException {
    parentConnection.clearWarnings();
  }

  public Statement createStatement(int resultSetType,
                                   int resultSetConcurrency) throws SQLException {
    // Result-set type and concurrency go to the parent unchanged, so the parent decides whether
    // they are supported; the statement it returns is wrapped just like the no-argument form.
    return new ReadOnlyStatement(parentConnection.createStatement(resultSetType,
                                            resultSetConcurrency));
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType,
                                            int resultSetConcurrency) throws SQLException {
    return new ReadOnlyPreparedStatement(parentConnection.prepareStatement(sql, resultSetType,
                                             resultSetConcurrency));
  }

  public CallableStatement prepareCall(String sql, int resultSetType,
                                       int resultSetConcurrency) throws SQLException {
    return parentConnection.prepareCall(sql, resultSetType,
                                        resultSetConcurrency);
  }

  public Map getTypeMap() throws SQLException {
    return parentConnection.getTypeMap();
  }

  public void setTypeMap(Map map) throws SQLException {
    parentConnection.setTypeMap(map);
  }

  public void setHoldability(int holdability) throws SQLException {
    parentConnection.setHoldability(holdability);
  }

  public int getHoldability() throws SQLException {
    return parentConnection.getHoldability();
  }

  public Savepoint setSavepoint() throws SQLException {
    return parentConnection.setSavepoint();
  }

  public Savepoint setSavepoint(String name) throws SQLException {
    return parentConnection.setSavepoint(name);
  }

  public void rollback(Savepoint savepoint) throws SQLException {
    parentConnection.rollback(savepoint);
  }

  public void releaseSavepoint(Savepoint savepoint) throws SQLException {
    parentConnection.releaseSavepoint(savepoint);
  }

  public Statement createStatement(int resultSetType, int resultSetConcurrency,
                                   int resultSetHoldability) throws SQLException {
    return new ReadOnlyStatement(parentConnection.createStatement(resultSetType,
                                            resultSetConcurrency,
                                            resultSetHoldability));
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType,
                                            int resultSetConcurrency,
                                            int resultSetHoldability) throws SQLException {
    // All three result-set options reach the parent before wrapping, matching the other
    // statement-creating overloads above.
    return new ReadOnlyPreparedStatement(parentConnection.prepareStatement(sql,
                                             resultSetType,
                                             resultSetConcurrency,
                                             resultSetHoldability));
  }

  public CallableStatement prepareCall(String sql, int resultSetType,
                                       int resultSetConcurrency,
                                       int resultSetHoldability) throws SQLException {
    return parentConnection.prepareCall(sql,
                                        resultSetType,
                                        resultSetConcurrency,
                                        resultSetHoldability);
  }

  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
    // This overload and the two after it, for generated keys by flag, column indexes or column
    // names, return the parent's PreparedStatement directly, without a ReadOnlyPreparedStatement
    // around it.
    return parentConnection.prepareStatement(sql,autoGeneratedKeys);
  }

  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
    return parentConnection.prepareStatement(sql,columnIndexes);
  }

  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
    return parentConnection.prepareStatement(sql,columnNames);
  }

/**
   * <p>Description: 获取数据源名称</p>
   * @return 数据源名称
   */  
  public String getDataSource() {
    // Returns null until setDataSource has been called; nothing else in this class reads or writes
    // the name.
    return this.ds;
  }

  /**
   * <p>Description: 设置数据源名称</p>
   * @param ds 数据源名称
   */
  public void setDataSource(String ds) {
    // Any value is accepted, including null, and it replaces the previous name without touching
    // the parent.
    this.ds = ds;
  }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        // This and the following factory methods return the parent's Array, Blob, Clob, NClob,
        // SQLXML or Struct objects with nothing wrapped around them.
        return parentConnection.createArrayOf(typeName, elements);
    }

    public Blob createBlob() throws SQLException {
        return parentConnection.createBlob();
    }

    public Clob createClob() throws SQLException {
        return parentConnection.createClob();
    }

    public NClob createNClob() throws SQLException {
        return parentConnection.createNClob();
    }

    public SQLXML createSQLXML() throws SQLException {
        return parentConnection.createSQLXML();
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return parentConnection.createStruct(typeName, attributes);
    }

    public boolean isValid(int timeout) throws SQLException {
        // Validity is judged by the parent alone; the timeout in seconds is passed through
        // unchanged.
        return parentConnection.isValid(timeout);
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        // Client info is stored on the parent, so a later getClientInfo on this wrapper or on the
        // parent returns the same values.
        parentConnection.setClientInfo(name, value);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        parentConnection.setClientInfo(properties);
    }

    public String getClientInfo(String name) throws SQLException {
        return parentConnection.getClientInfo(name);
    }

    public Properties getClientInfo() throws SQLException {
        return parentConnection.getClientInfo();
    }

    public void setSchema(String schema) throws SQLException {
        parentConnection.setSchema(schema);
    }

    public String getSchema() throws SQLException {
        return parentConnection.getSchema();
    }

    public void abort(Executor executor) throws SQLException {
        // Aborting and network timeouts act on the parent connection; the Executor is handed
        // through unchanged.
        parentConnection.abort(executor);
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        parentConnection.setNetworkTimeout(executor, milliseconds);
    }

    public int getNetworkTimeout() throws SQLException {
        return parentConnection.getNetworkTimeout();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Unwrapping is answered entirely by the parent, so a request for ReadOnlyConnection.class
        // is not resolved to this wrapper; isWrapperFor below likewise reflects only what the
        // parent wraps.
        return parentConnection.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return parentConnection.isWrapperFor(iface);
    }
}
