/*
 * Wraps a driver JDBC connection so that, when a transaction object (a Session or a
 * UserTransaction) is attached, commit, rollback and close only log, and the real work is left to
 * realCommit, realRollback and realClose. Every statement it creates is wrapped in DBStatement,
 * DBPreparedStatement or DBCallableStatement and kept in a per-connection list, which realClose
 * closes after the driver connection. While monitoring is on, each wrapper sits in a static
 * registry from construction until realClose, and the static methods read that registry to count,
 * describe or force-close open connections. Construction goes through wrap, which also turns
 * auto-commit off on the driver connection.
 */
package com.ai.appframe2.transaction.dbconnmanager;

import com.ai.appframe2.common.Session;
import com.ai.appframe2.monitor.MonitorItem;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.transaction.UserTransaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DBConnection implements Connection {
	
	/**
	 * The driver connection that every untracked call is forwarded to; realClose and finalize
	 * close it.
	 */
	private Connection m_conn;
	//事务,有可能是this.UserTransaction,也有可能是Session类型
	private Object m_session;
	//生成Connection的地址
	private String m_addr;
	/**
	 * Set once in the constructor; getOpenConnection reports it as the start time and debuger uses
	 * it to compute elapsed milliseconds.
	 */
	private long m_openTime;
    /**
     * Every statement wrapper created by this connection, in creation order; entries are removed
     * only all at once by realClose, so statements closed earlier stay listed until then.
     */
    private List m_statements =new ArrayList();
    private String dbType = "ORACLE";

    /**
     * Locks the list so the size agrees with the registrations and removals made under the same
     * lock in the constructor and in realClose.
     */
    public static int getLeavConnection(){
    	synchronized(m_LeaveConnection){
    		return m_LeaveConnection.size();
    	}
    }
    
    /**
     * Builds a report with four labelled lines for each open connection: the open time, the
     * milliseconds since open, the monitor item's statement text and its address, each label being
     * a localized resource. Example: a connection opened 1500 ms ago reports 1500 as its spend
     * time.
     */
    public static String debuger(){
    	StringBuilder sb = new StringBuilder();
    	 
    	MonitorItem[] list = getOpenConnection();
		
		String start_time = AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.start_time");
		String spend_time = AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.spend_time");
		String conn_prop = AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.conn_prop",new String[]{"HashCodes"});
		String conn_addr = AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.conn_addr");
		
		for(int i=0;i< list.length;i++){
			// Date here is java.sql.Date, so this prints only the calendar day of the open time.
			sb.append(start_time+":"+new Date(list[i].m_startTime) +"\n");
			sb.append(spend_time+":"+(System.currentTimeMillis() - list[i].m_startTime)+"\n");
			sb.append(conn_prop+":"+list[i].m_statement+"\n");
			sb.append(conn_addr+":"+list[i].m_addr+"\n");
		}
    	
		// The buffer is empty only when no connection is listed, because each listed one appends
		// labels; in that case the localized no-open-connection message is returned instead.
		if(sb.length() ==0){
			String no_open_conn = AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.no_open_conn");
			
			sb.append(no_open_conn+"！");
		}
		return sb.toString();
	}
	
	/**
	 * Copies the registered wrappers into an array and turns each into a MonitorItem keyed by its
	 * toString value, with the open time and a text built from the session-id message and the
	 * recorded call path, which is null unless debug logging was on when the wrapper was built.
	 */
	public static MonitorItem[] getOpenConnection(){
    	DBConnection[] r = (DBConnection[])m_LeaveConnection.toArray(new DBConnection[0]);
    	
    	MonitorItem[] list = new MonitorItem[r.length];
    	for(int i=0;i< r.length;i++){
    		DBConnection conn = r[i];
    		list[i] = new MonitorItem(conn.toString(),conn.m_openTime,"SESSION_ID="+conn.getDBSessionID()+":"+conn.m_addr);
    	}
    	return list;
    }
    
    /**
     * 强行关闭connetion
     * 此方法可能会造成数据不一致，只有在框架调试才能使用，不要在应用中使用！
     */
    public static void forceCloseConnection(String aHashCode,boolean bCloseTransitionConn) throws Exception {
           // Finds the first registered wrapper whose toString equals aHashCode ignoring case, and
           // stops there; an unmatched code does nothing. A wrapper with no transaction is really
           // closed. One with a transaction is rolled back through its Session or UserTransaction
           // when bCloseTransitionConn is true, and otherwise only a debug message is written. The
           // rollback branch does not call realClose, and a transaction object of any other type
           // is left alone.
           for (int i = 0; i < m_LeaveConnection.size(); i++) {
               DBConnection tmp = (DBConnection) m_LeaveConnection.get(i);
               if (tmp.toString().equalsIgnoreCase(aHashCode)) {
                   if (tmp.m_session == null){
                       tmp.realClose();
                   }else {
                	   //如果要关闭事务
                	   
                	   if(bCloseTransitionConn){
                		   if(tmp.m_session instanceof Session){
    	            		   Session session = (Session)tmp.m_session;
    	            		   session.rollbackTransaction();
    	            	   }else if(tmp.m_session instanceof UserTransaction){
    	            		   UserTransaction session = (UserTransaction)tmp.m_session;
    	            		   session.rollback();
    	            	   }
                	   }else{
                		   log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.DBConnection.not_close_conn"));
                	   }
                   }
                   break;
               }
           }
       }

    /**
     * 相当于数据库连接池的size,但比连接池还多了一些东西，
     * 比如生成时 的session以及生成该连接的堆栈信息
     */
    private static List m_LeaveConnection = new ArrayList();
    
    /**
     * Private so that wrappers are built only through wrap. With auto-commit turned off, work done
     * through this wrapper stays uncommitted until a commit reaches the driver. The data source
     * name is accepted but not stored.
     */
    private DBConnection(Connection conn,Object session,String pDataSourcName) throws SQLException{
        
    	this.m_conn=conn;
    	m_conn.setAutoCommit(false);
    	this.m_session=session;
    	
        //如果是调试模式下,把当前的调用堆栈信息记录下来
        if(log.isDebugEnabled()){
        	// The stack is walked only under debug logging; otherwise m_addr stays null.
        	this.m_addr = getCallPath();
        }
        
        m_openTime = System.currentTimeMillis();
        // The open time is set before registration, so any registered wrapper already has its
        // start time.
        if(isMonitor)
        	synchronized(m_LeaveConnection){
        	    m_LeaveConnection.add(this);
        	}
        if(log.isDebugEnabled()){
        	if(m_session==null) log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.DBConnection.obtain_trans_session_null",new String[]{this.toString(),m_conn.toString()}));
        	else log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.DBConnection.obtain_trans_session",new String[]{m_session.toString(),this.toString(),m_conn.toString()}));	
        }
    }
    
    /**
     * Ties conn to session, which may be a Session, a UserTransaction or null; any non-null value
     * makes commit, rollback and close defer to that transaction.
     */
    public static Connection wrap(Connection conn,Object session,String pDataSourcName) throws SQLException{
    	return new DBConnection(conn,session,pDataSourcName);
    }    
    /**
     * Wraps conn with no transaction, so commit, rollback and close act on the driver connection
     * directly.
     */
    public static Connection wrap(Connection conn,String pDataSourcName) throws SQLException{
    	return new DBConnection(conn,null,pDataSourcName);
    }
    /**
     * Attaching a session after wrap moves commit, rollback and close to the logging-only path
     * from then on.
     */
    public void setSession(Session session){
        this.m_session=session;
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#clearWarnings()
     */
    public void clearWarnings() throws SQLException {
        m_conn.clearWarnings();
        
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#commit()
     */
    public void commit() throws SQLException {
        // With a transaction attached, the commit is left to the transaction manager and only
        // logged; without one it goes to the driver.
        if(this.m_session==null) this.realCommit();
        else {
            log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.DBConnection.trans_man_debug"));
        }
    }
   /* (non-Javadoc)
    * @see java.sql.Connection#rollback()
    */
   public void rollback() throws SQLException {
       // Same rule as commit: only a wrapper without a transaction rolls back the driver
       // connection; otherwise at most a debug line is written.
       if(this.m_session==null) this.realRollback();
       else {
    	   if(log.isDebugEnabled()){
    		   log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.DBConnection.trans_man_debug_roll"));
    	   }
           
       }       
   }

    /* (non-Javadoc)
     * @see java.sql.Connection#close()
     */
    public void close() throws SQLException {
        if(log.isDebugEnabled()){
            if(this.m_session!=null) log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.DBConnection.conn_close",new String[]{this.toString(),String.valueOf(m_conn.isClosed()),m_session.toString()}));
            else this.log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.DBConnection.conn_close_session_null",new String[]{this.toString(),String.valueOf(m_conn.isClosed())}));
        }
        // A wrapper tied to a transaction stays open, its statements included, until realClose is
        // called.
        if(this.m_session==null){
            this.realClose();
        }
    }
    /**
     * realCommit and realRollback skip the session check and always act on the driver connection.
     */
    public void realCommit() throws SQLException{
        m_conn.commit();           
    }
    public void realRollback() throws SQLException{
        m_conn.rollback();           
    }

    /**
     * Closes the driver connection first, then each tracked statement, then clears the list and
     * removes this wrapper from the registry. An exception from any of these closes ends the
     * method and leaves the later steps undone. Clearing m_session at the end means a later
     * close() call goes through realClose again.
     */
    public void realClose() throws SQLException{
        
        if(this.m_session==null){
        }
            
        if(log.isDebugEnabled()){
        	if(this.m_session==null) log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.DBConnection.conn_tran_session_null",new String[]{this.toString(),m_conn.toString()}));
        	else log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.DBConnection.conn_tran",new String[]{m_session.toString(),this.toString(),m_conn.toString()}));
        }
        m_conn.close();
        for(int i=0;i<m_statements.size();i++)
        	((Statement)m_statements.get(i)).close();
        m_statements.clear();
        if(isMonitor)
        	synchronized(m_LeaveConnection){
        	    m_LeaveConnection.remove(this);
        	}
        this.m_session=null;
            
    }


    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable {
        // Closes only the driver connection when the wrapper is collected; tracked statements are
        // not closed here, and a registered wrapper stays reachable from the static list.
        try{
            m_conn.close();
        }finally{
            super.finalize();
        }
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#createStatement()
     */
    public Statement createStatement() throws SQLException {
        // Each created statement is wrapped and added to m_statements so that realClose can close
        // it; every createStatement, prepareStatement and prepareCall variant below follows the
        // same pattern.
        Statement result = new DBStatement(m_conn.createStatement());
        m_statements.add(result);
    	return result;
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#createStatement(int, int)
     */
    public Statement createStatement(int resultSetType,
            int resultSetConcurrency) throws SQLException {
        Statement result = new DBStatement(m_conn.createStatement(resultSetType,resultSetConcurrency));
        m_statements.add(result);
    	return result;
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#getAutoCommit()
     */
    public boolean getAutoCommit() throws SQLException {
        return m_conn.getAutoCommit();
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#getCatalog()
     */
    public String getCatalog() throws SQLException {
        return m_conn.getCatalog();
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#getMetaData()
     */
    public DatabaseMetaData getMetaData() throws SQLException {
        return m_conn.getMetaData();
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#getTransactionIsolation()
     */
    public int getTransactionIsolation() throws SQLException {
        return m_conn.getTransactionIsolation();
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#getTypeMap()
     */
    public Map getTypeMap() throws SQLException {
        return m_conn.getTypeMap();
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#getWarnings()
     */
    public SQLWarning getWarnings() throws SQLException {
        return m_conn.getWarnings();
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#isClosed()
     */
    public boolean isClosed() throws SQLException {
        return m_conn.isClosed();
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#isReadOnly()
     */
    public boolean isReadOnly() throws SQLException {
        return m_conn.isReadOnly();
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#nativeSQL(java.lang.String)
     */
    public String nativeSQL(String sql) throws SQLException {
        return m_conn.nativeSQL(sql);
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#prepareCall(java.lang.String)
     */
    public CallableStatement prepareCall(String sql) throws SQLException {
        // Callable and prepared wrappers also get the SQL text, unlike the plain statement
        // wrapper.
        CallableStatement result = new DBCallableStatement(m_conn.prepareCall(sql),sql);
        m_statements.add(result);
    	return result;
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#prepareCall(java.lang.String, int, int)
     */
    public CallableStatement prepareCall(String sql, int resultSetType,
            int resultSetConcurrency) throws SQLException {
    	CallableStatement result = new DBCallableStatement(m_conn.prepareCall(sql, resultSetType,
                resultSetConcurrency),sql);
        m_statements.add(result);
    	return result;
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#prepareStatement(java.lang.String)
     */
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        PreparedStatement result = new DBPreparedStatement(m_conn.prepareStatement(sql),sql);
        m_statements.add(result);
    	return result;
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#prepareStatement(java.lang.String, int, int)
     */
    public PreparedStatement prepareStatement(String sql,
            int resultSetType, int resultSetConcurrency)
            throws SQLException {
        PreparedStatement result = new DBPreparedStatement(m_conn.prepareStatement(sql, resultSetType,
                resultSetConcurrency),sql);
        m_statements.add(result);
        return result;
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#setAutoCommit(boolean)
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // This can undo the auto-commit-off setting made in the constructor.
        m_conn.setAutoCommit(autoCommit);
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#setCatalog(java.lang.String)
     */
    public void setCatalog(String catalog) throws SQLException {
        m_conn.setCatalog(catalog);
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#setReadOnly(boolean)
     */
    public void setReadOnly(boolean readOnly) throws SQLException {
        m_conn.setReadOnly(readOnly);
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#setTransactionIsolation(int)
     */
    public void setTransactionIsolation(int level) throws SQLException {
        //不修改底层连接的事务隔离级别
    }

    /* (non-Javadoc)
     * @see java.sql.Connection#setTypeMap(java.util.Map)
     */
    public void setTypeMap(Map map) throws SQLException {
        m_conn.setTypeMap(map);
    }

	public void setHoldability(int holdability) throws SQLException {
		 m_conn.setHoldability(holdability);
	}
	
	/**
	 * Savepoint calls go straight to the driver whatever transaction is attached, unlike commit()
	 * and rollback().
	 */
	public Savepoint setSavepoint(String savePoint) throws SQLException {
		return m_conn.setSavepoint(savePoint);
	}
	
	public Savepoint setSavepoint() throws SQLException {
		return m_conn.setSavepoint();
	}
	
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		m_conn.releaseSavepoint(savepoint);
	}

	public int getHoldability() throws SQLException {
		
		return m_conn.getHoldability();
	}
	
	/**
	 * Unlike rollback(), this partial rollback runs even when a transaction is attached.
	 */
	public void rollback(Savepoint savepoint) throws SQLException {
		 m_conn.rollback(savepoint);
	}
	
	public Statement createStatement(int resultSetType, int resultSetConcurrency,int resultSetHoldability) throws SQLException {
		Statement result =new DBStatement(m_conn.createStatement(resultSetType,resultSetConcurrency,resultSetHoldability));
		m_statements.add(result);
		return result;
	}
	
	public CallableStatement prepareCall(String sql, int resultSetType,int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		CallableStatement result = new DBCallableStatement(m_conn.prepareCall(sql, resultSetType,
                resultSetConcurrency,resultSetHoldability),sql);
        m_statements.add(result);
        return result;
	}
	
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		PreparedStatement result =  new DBPreparedStatement(m_conn.prepareStatement(sql,autoGeneratedKeys),sql);
		m_statements.add(result);
		return result;
	}
	
	public PreparedStatement prepareStatement(String sql, int resultSetType,int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		PreparedStatement result =  new DBPreparedStatement(m_conn.prepareStatement(sql, resultSetType,resultSetConcurrency, resultSetHoldability),sql);
		m_statements.add(result);
		return result;
	}
	
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes)throws SQLException {
		PreparedStatement result = new DBPreparedStatement(m_conn.prepareStatement(sql,columnIndexes),sql);
		m_statements.add(result);
		return result;
	}
	
	public PreparedStatement prepareStatement(String sql, String[] columnNames)	throws SQLException {
		PreparedStatement result= new DBPreparedStatement(m_conn.prepareStatement(sql,columnNames),sql);
		m_statements.add(result);
		return result;
	}
	
    /**
     * 把当前的调用堆栈信息记录下来
     */
    public static String getCallPath() {
    
        // Walks a new stack trace from the innermost frame outward. A frame is kept if its class
        // name contains $jsp, or else if it contains none of the listed package fragments, since
        // && binds tighter than ||. Example: com.foo.OrderDao is kept, java.util.ArrayList is
        // dropped, and org.apache.jsp.index_$jsp is kept in spite of its org.apache. fragment.
        // Frames from this package, this method and the constructor among them, are left out. Each
        // kept frame adds one line: class.method(), the localized line label, a colon and the line
        // number.
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            //保留jsp以及框架和jdk以外的调用位置
            if (stack[i].getClassName().indexOf("$jsp")>=0
                    || stack[i].getClassName().indexOf(".dbconnmanager.")<0
                        &&stack[i].getClassName().indexOf("org.apache.")<0
                        &&stack[i].getClassName().indexOf("com.ai.appframe2.bo.")<0
                        &&stack[i].getClassName().indexOf("java.")<0
                        &&stack[i].getClassName().indexOf("javax.")<0
                        ){
                	String lineNumber = AppframeLocaleFactory.getResource("com.ai.appframe2.line_count");
                    sb.append(stack[i].getClassName() + "." + stack[i].getMethodName()
                        		+"() "+lineNumber+":"+stack[i].getLineNumber() + "\n");
            }
        }
        return sb.toString();
    }

    /**
     * 得到session id
     */
    public String getDBSessionID(){
    	
    	// Returns the localized message looked up with SESSION_ID as its argument; the connection
    	// is not queried.
    	return AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbconnmanager.get_obj_error",new String[]{"SESSION_ID"});
    }

    /**
     * Read by the constructor to decide registration and by realClose to decide removal.
     */
    private static boolean isMonitor = true;
    /**
     * The debug level decides whether call paths are recorded and whether open and close messages
     * are written.
     */
    private static transient Log log=LogFactory.getLog(DBConnection.class);

    // JDBC 4 methods, delegated

    public boolean isValid(int timeout) throws SQLException {
        // The JDBC 4 methods from here on forward straight to the driver connection; objects they
        // create are not wrapped or tracked.
        return m_conn.isValid(timeout);
    }

    public void abort(java.util.concurrent.Executor executor) throws SQLException {
        m_conn.abort(executor);
    }

    public java.sql.Clob createClob() throws SQLException {
        return m_conn.createClob();
    }

    public java.sql.Blob createBlob() throws SQLException {
        return m_conn.createBlob();
    }

    public java.sql.NClob createNClob() throws SQLException {
        return m_conn.createNClob();
    }

    public java.sql.SQLXML createSQLXML() throws SQLException {
        return m_conn.createSQLXML();
    }

    public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException {
        m_conn.setClientInfo(properties);
    }

    public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException {
        m_conn.setClientInfo(name, value);
    }

    public java.util.Properties getClientInfo() throws SQLException {
        return m_conn.getClientInfo();
    }

    public String getClientInfo(String name) throws SQLException {
        return m_conn.getClientInfo(name);
    }

    public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return m_conn.createArrayOf(typeName, elements);
    }

    public java.sql.Struct createStruct(String typeName, Object[] elements) throws SQLException {
        return m_conn.createStruct(typeName, elements);
    }

    public void setSchema(String schema) throws SQLException {
        m_conn.setSchema(schema);
    }

    public String getSchema() throws SQLException {
        return m_conn.getSchema();
    }

    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
        m_conn.setNetworkTimeout(executor, milliseconds);
    }

    public int getNetworkTimeout() throws SQLException {
        return m_conn.getNetworkTimeout();
    }

    /**
     * unwrap and isWrapperFor ask the driver connection, so their answers describe it rather than
     * this wrapper.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return m_conn.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return m_conn.isWrapperFor(iface);
    }
}
