/*
 * Wraps a JDBC connection from a pool or an unmanaged data source and forwards every call to the
 * parent connection. It adds three things on top. On an app server, the constructor registers the
 * wrapper with a monitor of unclosed connections, and close releases that registration. The
 * wrapper also carries a data source name that can be changed. Plain and prepared statements get
 * per-user tracing, decided from the session user each time one is created. Callable statements
 * and every other call pass straight through to the parent. The monitor only learns of a close
 * when close is called on this wrapper, not on the parent.
 */
package com.ai.appframe2.complex.datasource;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.complex.datasource.interfaces.IConnectionDataSource;
import com.ai.appframe2.complex.mbean.standard.datasource.UnclosedNewConneMonitor;
import com.ai.appframe2.complex.secframe.ICenterUserInfo;
import com.ai.appframe2.complex.util.RuntimeServerUtil;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 包装的连接，无论是从连接池还是从unmanageddatasource获得的连接，都要经过这层的包装
 * 所有的connection实现，都帮助他实现,但是要为重要方法进行特殊处理
 */

public class WrapperConnection implements Connection, IConnectionDataSource {
    /**
     * 他的父connection
     */
    private Connection parentConnection = null;
    
    /**
     * 当前connection的数据源名字
     */
    private String ds = null;

    /**
     * 此变量对应被临时注册到Mbean中的临时id
     */
    private String uuid = null;

    /**
     * 构造函数
     * @param curDataSource
     * @param parentConnection
     */
    public WrapperConnection(String curDataSource, Connection parentConnection) {
        super();
        // Rejecting a null parent here lets every delegating method below use parentConnection
        // without its own null check.
        if (parentConnection == null)
            throw new RuntimeException(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.datasource.parent_connection_null"));
        this.parentConnection = parentConnection;
        this.ds = curDataSource;
        // Registration happens only on an app server; elsewhere uuid stays null and close skips
        // the monitor call.
        if (RuntimeServerUtil.isRunOnAppServer()) {
            uuid = UnclosedNewConneMonitor.invokeOnCreate(curDataSource, this);
        }
    }
    
    /**
     * 当前用户的请求被跟踪时（LoginFilter，WebTraceMonitor），Statement带上用户的工号报告每个SQL
     */
    private static String getTraceCode() {
        // The user comes from the current session, so the result depends on the calling thread's
        // session at the moment a statement is created. A null user fails the instanceof test and
        // yields null, as does any user that is not an ICenterUserInfo or has tracing off.
        UserInfoInterface user = SessionManager.getUser();
        return user instanceof ICenterUserInfo && ((ICenterUserInfo) user).isTrace() ? user.getCode() : null;
    }

    private static Statement trace(Statement statement) {
        // The check runs per statement. Turning tracing on or off affects only statements created
        // afterwards; an already returned statement keeps whatever wrapping it got.
        String code = getTraceCode();
        return code == null ? statement : new TraceStatement(statement, code);
    }

    /**
     * The SQL text is handed to the trace wrapper because a prepared statement runs without
     * repeating its SQL. Without it the trace could not report which statement ran.
     */
    private static PreparedStatement trace(PreparedStatement statement, String sql) {
        String code = getTraceCode();
        return code == null ? statement : new TracePreparedStatement(statement, code, sql);
    }

    public String toString() {
        // super.toString() is Object's identity string for this wrapper. The result reads as the
        // localized parent label, the parent's own string, then the localized current label and
        // this wrapper's class name with its hash.
        String rs = AppframeLocaleFactory.getResource("com.ai.appframe2.complex.datasource.parent_connection") + ":"
                + parentConnection
                + ","
                + AppframeLocaleFactory.getResource("com.ai.appframe2.complex.datasource.current_connection") + ":"
                + super.toString();
        return rs;
    }
    
    public Statement createStatement() throws SQLException {
        // When tracing is off the driver's statement is returned unwrapped, so callers get exactly
        // what the parent produced.
        return trace(parentConnection.createStatement());
    }
    
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return trace(parentConnection.prepareStatement(sql), sql);
    }
    
    public CallableStatement prepareCall(String sql) throws SQLException {
        // Callable statements are never passed to trace, so stored procedure calls are not
        // reported even for a traced user.
        return parentConnection.prepareCall(sql);
    }
    
    public String nativeSQL(String sql) throws SQLException {
        return parentConnection.nativeSQL(sql);
    }
    
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // Transaction state lives entirely in the parent; the wrapper keeps no copy, so
        // autocommit, commit and rollback behave exactly as the parent does.
        parentConnection.setAutoCommit(autoCommit);
    }
    
    public boolean getAutoCommit() throws SQLException {
        return parentConnection.getAutoCommit();
    }
    
    public void commit() throws SQLException {
        parentConnection.commit();
    }
    
    public void rollback() throws SQLException {
        parentConnection.rollback();
    }
    
    public void close() throws SQLException {
        // The parent is closed inside try so that the finally block still deregisters from the
        // monitor when the parent's close throws. The SQLException itself still reaches the
        // caller.
        try {
            parentConnection.close();
        }
        finally {
            // A blank uuid means the constructor did not register this wrapper, for example off an
            // app server, so there is nothing to release.
            if (!StringUtils.isBlank(uuid))
                UnclosedNewConneMonitor.invokeOnClose(uuid);
        }
    }
    
    public boolean isClosed() throws SQLException {
        return parentConnection.isClosed();
    }
    
    public DatabaseMetaData getMetaData() throws SQLException {
        return parentConnection.getMetaData();
    }
    
    public void setReadOnly(boolean readOnly) throws SQLException {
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
    
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        // This overload follows the same rule as the no-argument createStatement: the parent's
        // statement is wrapped only for a traced user.
        return trace(parentConnection.createStatement(resultSetType, resultSetConcurrency));
    }
    
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        // The result-set options go to the parent unchanged, and the SQL is forwarded to the trace
        // wrapper as in the single-argument form.
        return trace(parentConnection.prepareStatement(sql, resultSetType, resultSetConcurrency), sql);
    }
    
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        // Like the other prepareCall overloads, this returns the parent's callable statement
        // without tracing.
        return parentConnection.prepareCall(sql, resultSetType, resultSetConcurrency);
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
        // Savepoints are created by the parent and handed back as they are, so they must be
        // released or rolled back through this same connection's parent.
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
    
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        // Holdability is applied by the parent; the wrapper adds only the trace decision.
        return trace(parentConnection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
    }
    
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException {
        // Same tracing rule as the other prepareStatement overloads.
        return trace(parentConnection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability), sql);
    }
    
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException {
        return parentConnection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }
    
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return trace(parentConnection.prepareStatement(sql, autoGeneratedKeys), sql);
    }
    
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        // The column index array is forwarded as given, and tracing wraps the result only for a
        // traced user.
        return trace(parentConnection.prepareStatement(sql, columnIndexes), sql);
    }
    
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        // As with column indexes, the column names go to the parent and the SQL goes to the trace
        // wrapper.
        return trace(parentConnection.prepareStatement(sql, columnNames), sql);
    }

    /* (non-Javadoc)
     * @see com.ai.appframe2.complex.datasource.interfaces.IConnectionDataSource#setDataSource(java.lang.String)
     */
    @Override
    public void setDataSource(String ds) {
        // This only relabels the wrapper and overwrites the name given to the constructor. The
        // parent connection and the monitor registration made with the old name are not touched.
        this.ds = ds;
        
    }

    /* (non-Javadoc)
     * @see com.ai.appframe2.complex.datasource.interfaces.IConnectionDataSource#getDataSource()
     */
    @Override
    public String getDataSource() {
        // Returns whatever name was last set, which may be null if the constructor received null.
        return ds;
    }

    // JDBC 4 methods, delegated

    public boolean isValid(int timeout) throws SQLException {
        // From here on, the JDBC 4 methods forward unchanged. The wrapper adds no tracing or
        // monitoring to them.
        return parentConnection.isValid(timeout);
    }

    public void abort(java.util.concurrent.Executor executor) throws SQLException {
        // abort goes straight to the parent, so the monitor registration is released only through
        // close, not here.
        parentConnection.abort(executor);
    }

    public java.sql.Clob createClob() throws SQLException {
        return parentConnection.createClob();
    }

    public java.sql.Blob createBlob() throws SQLException {
        return parentConnection.createBlob();
    }

    public java.sql.NClob createNClob() throws SQLException {
        return parentConnection.createNClob();
    }

    public java.sql.SQLXML createSQLXML() throws SQLException {
        return parentConnection.createSQLXML();
    }

    public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException {
        parentConnection.setClientInfo(properties);
    }

    public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException {
        parentConnection.setClientInfo(name, value);
    }

    public java.util.Properties getClientInfo() throws SQLException {
        return parentConnection.getClientInfo();
    }

    public String getClientInfo(String name) throws SQLException {
        return parentConnection.getClientInfo(name);
    }

    public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return parentConnection.createArrayOf(typeName, elements);
    }

    public java.sql.Struct createStruct(String typeName, Object[] elements) throws SQLException {
        return parentConnection.createStruct(typeName, elements);
    }

    public void setSchema(String schema) throws SQLException {
        parentConnection.setSchema(schema);
    }

    public String getSchema() throws SQLException {
        return parentConnection.getSchema();
    }

    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
        parentConnection.setNetworkTimeout(executor, milliseconds);
    }

    public int getNetworkTimeout() throws SQLException {
        return parentConnection.getNetworkTimeout();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Unwrapping is answered by the parent alone. The wrapper's own types, such as
        // IConnectionDataSource, are not checked here, so callers looking for them should test the
        // wrapper directly.
        return parentConnection.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // Like unwrap, this reports only what the parent wraps.
        return parentConnection.isWrapperFor(iface);
    }
}
