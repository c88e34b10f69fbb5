/*
 * Keeps a table of live schedule servers for one task type and splits the rows of
 * QUEUE_SCHEDULE_LIST among them, so each server knows which task ids it should process.
 * Construction registers the server under a random id and runs a first assignment. It then starts
 * a timer that fires at once and again every 60 seconds. Assignment deletes servers whose
 * LAST_MODIFY_DATE is older than the dead interval and frees queues held by removed servers. It
 * then walks the queues in TASK_ID order and gives each one to the next server in CREATE_DATE
 * order. A queue owned by another server is only marked with REQUEST_SERVER, and the owner hands
 * it over in reloadScheduleQueue, which getCurrentScheduleQueue calls at most once per reload
 * interval.
 */
package com.ai.appframe2.queue;

import com.ai.appframe2.bo.SysdateManager;
import com.ai.appframe2.bo.dialect.DialectFactory;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.monitor.trace.ITraceManager;
import com.ai.appframe2.monitor.trace.TraceManagerFactory;
import com.ai.appframe2.multicenter.CenterFactory;
import com.ai.appframe2.multicenter.CenterInfo;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Registers this process as a schedule server for a task type and distributes
 * the task queues of that type among all live schedule servers.
 */
public class QueueManager
{
    private static transient Log log = LogFactory.getLog(QueueManager.class);
    /**
     * Data source used for the schedule tables.
     */
    private String S_TRANSACTION_CONN_NAME = "";
    /**
     * Interval in milliseconds at which this server refreshes its registration.
     */
    private static long S_SERVER_REFRESH_INTERVAL = 60 * 1000L;
    /**
     * Time after which a server without refresh counts as dead: 180 seconds
     * expressed in days (for SYSDATE arithmetic), truncated to nine decimals.
     */
    private static double S_SERVER_DEAD_INTERVAL = Math.floor((double)180 / (double)24 / (double)60 / (double)60 * 1E09) / 1E09;
    
    /**
     * Dead interval in seconds for DB2.
     */
    private static double S_SERVER_DEAD_INTERVAL_DB2 = 60 * 3 ;
    /**
     * Id of this schedule server.
     */
    protected String S_SCHEDULE_SERVER_ID = "";
    /**
     * Minimum interval in milliseconds between two reloads of the current queue.
     */
    private long S_RELOAD_QUEUE_INTERVAL = 30 * 1000L;
    /**
     * Time of the last reload of the current queue.
     */
    private long S_LAST_RELOAD_QUEUE_TIME = 0L;
    /**
     * Task type whose servers and queues this instance manages; every query except the heartbeat
     * update filters on it.
     */
    protected String taskType;
    /**
     * Total number of task queues of this task type.
     */
    protected int taskQueueNum = -1;
    /**
     * Thread count written to THREAD_NUM whenever the server row is inserted or restored; nothing
     * else here reads it.
     */
    protected int dealThreadNum = -1;
    /**
     * Task ids currently assigned to this server.
     */
    private List currentQueue = new ArrayList();
    /**
     * Comma separated task ids currently assigned to this server.
     */
    private String currentQueueNames = "TASKID:";
    /**
     * Runs the periodic refresh task; stopSchedule cancels it.
     */
    final Timer m_refresh_server_timer = new Timer();
    /**
     * Trace sink named after the server id; isTrace gates all verbose output in this class.
     */
    protected ITraceManager traceManager;
    /**
     * Center context pushed and popped around createScheduleServer only; it stays null when
     * neither a center id nor a district id was given.
     */
    CenterInfo centerInfo = null;
    /**
     * Registration time of this server, also used when the registration is restored.
     */
    protected Timestamp m_startTime = null;
    /**
     * The fifth parameter becomes CREATE_DATE, which fixes this server's place in the round-robin
     * order, while LAST_MODIFY_DATE takes the database clock.
     */
    private String SQL_INSERT = "insert into QUEUE_SCHEDULE_SERVER(SERVER_ID,SERVER_IP,TASK_TYPE,THREAD_NUM,CREATE_DATE,LAST_MODIFY_DATE)"+
    						"VALUES(?,?,?,?,?,SYSDATE)";
    /**
	 * Deletes servers of the task type that have not refreshed in time; the interval is appended.
	 */
    private String SQL_DELETE = "  DELETE FROM QUEUE_SCHEDULE_SERVER  "+ 
    						" WHERE TASK_TYPE = ? "+ 
    						"AND SERVER_ID <> ? "+ 
    						"   AND LAST_MODIFY_DATE < SYSDATE - ";
    /**
     * Heartbeat; an update count of zero tells refreshScheduleServer that another server has
     * deleted this row.
     */
    private String SQL_UPDATE = " UPDATE QUEUE_SCHEDULE_SERVER SET LAST_MODIFY_DATE =  SYSDATE WHERE SERVER_ID = ? ";
    private String SQL_INSERT_DB2 = "insert into QUEUE_SCHEDULE_SERVER(SERVER_ID,SERVER_IP,TASK_TYPE,THREAD_NUM,CREATE_DATE,LAST_MODIFY_DATE)"+
						"VALUES(?,?,?,?,?,CURRENT TIMESTAMP)";
	/**
	 * DB2 form of SQL_DELETE; the interval in seconds is appended.
	 */
    private String SQL_DELETE_DB2 = "  DELETE FROM QUEUE_SCHEDULE_SERVER  "+ 
									" WHERE TASK_TYPE = ? "+ 
									"AND SERVER_ID <> ? "+ 
									"   AND ((DAYS(CURRENT TIMESTAMP) - DAYS(LAST_MODIFY_DATE)) * 86400 + MIDNIGHT_SECONDS(CURRENT TIMESTAMP) - MIDNIGHT_SECONDS(LAST_MODIFY_DATE)) > ";
    private String SQL_UPDATE_DB2 = " UPDATE QUEUE_SCHEDULE_SERVER SET LAST_MODIFY_DATE = CURRENT TIMESTAMP WHERE SERVER_ID = ? ";

    /**
     * Registration and the first assignment finish before the timer is scheduled. Most database
     * errors inside them are logged rather than thrown, so construction can succeed even when the
     * insert failed.
     */
    public QueueManager( String aTaskType , String aDataSource ,String centerId,String districtId,int aDealThreadNum) throws Exception
    {
        taskType = aTaskType;
        S_TRANSACTION_CONN_NAME = aDataSource;
        // A CenterInfo is built when either id is non-empty; the center id is trimmed for this
        // test, but the district id is not.
        if( ( centerId != null && centerId.trim().length() > 0 ) ||
            ( districtId != null && districtId.length() > 0 ) )
        	centerInfo = new CenterInfo( centerId, districtId );
        dealThreadNum = aDealThreadNum;
        // Random server id for this instance
        S_SCHEDULE_SERVER_ID = taskType + "-" + Math.abs(new Random( this.hashCode() ^ System.currentTimeMillis() ).nextInt());
        traceManager = TraceManagerFactory.createTraceManager( S_SCHEDULE_SERVER_ID, "QueueSchedule" );
        // Uses taskType, the data source, centerInfo and dealThreadNum set above, so it must stay
        // after those assignments.
        createScheduleServer();
        // Periodically refresh the registration and redistribute the queues
        m_refresh_server_timer.schedule( new RefreshQueueManagerServerTimerTask( this ) , 
                new Date( System.currentTimeMillis() ) , S_SERVER_REFRESH_INTERVAL );
    }

    public void stopSchedule()
    {
        // Only the timer and the trace are stopped; the server row stays in QUEUE_SCHEDULE_SERVER
        // until another server's assignment finds it older than the dead interval and deletes it.
        m_refresh_server_timer.cancel();
        TraceManagerFactory.removeTraceManager( traceManager );
    }
    
    /**
     * Removes all servers of the task type and clears the queue assignments.
     */
    public void clearScheduleInfo( String taskType ) throws Exception
    {
        Connection conn = null;
        // Both statements share one transaction, so queues are freed only if the servers are
        // removed as well; any failure is logged and rolled back and is not passed on to the
        // caller.
        ServiceManager.getSession().startTransaction();
        try
        {
            conn = ServiceManager.getSession().getConnection(QueueUtil.getTransActionConnName(S_TRANSACTION_CONN_NAME));
            String sql = "delete QUEUE_SCHEDULE_SERVER WHERE TASK_TYPE = ? ";
            PreparedStatement stmt = conn.prepareStatement( sql );
            stmt.setString( 1 , taskType );
            stmt.executeUpdate();
            stmt.close();
            
            sql = "update  QUEUE_SCHEDULE_LIST set \"CURRENT_SERVER\" = NULL,REQUEST_SERVER = NULL WHERE TASK_TYPE = ?";
            stmt = conn.prepareStatement( sql );
            stmt.setString( 1 , taskType );
            stmt.executeUpdate();
            stmt.close();
            
            conn.close();
            ServiceManager.getSession().commitTransaction();
        }
        catch ( Throwable e )
        {
            log.error( e.getMessage() , e );
            ServiceManager.getSession().rollbackTransaction();
        }
    }
    
    /**
     * Writes the servers and queue assignments of the task type to the trace.
     */
    public void printScheduleInfo( String taskType ) throws Exception
    {
        Connection conn = null;
        // The transaction is always rolled back in the finally block because it only reads; unlike
        // the other methods, SQL errors here reach the caller.
        ServiceManager.getSession().startTransaction();
        try
        {
            conn = ServiceManager.getSession().getConnection(QueueUtil.getTransActionConnName(S_TRANSACTION_CONN_NAME));
            String sql = "select * from QUEUE_SCHEDULE_SERVER WHERE TASK_TYPE = ? ORDER BY CREATE_DATE ";
            PreparedStatement stmt = conn.prepareStatement( sql );
            stmt.setString( 1 , taskType );
            ResultSet set = stmt.executeQuery();
            while ( set.next() )
            {
                printTraceInfo( set.getString("SERVER_ID") + "\t" + DataType.transferToString( set.getDate("CREATE_DATE") ,"DateTime") );
            }
            set.close();
            
            stmt.close();
            
            sql = "select * from QUEUE_SCHEDULE_LIST WHERE TASK_TYPE = ? ORDER BY TASK_ID ";
            stmt = conn.prepareStatement( sql );
            stmt.setString( 1 , taskType );
            set = stmt.executeQuery();
            while ( set.next() )
            {
                // String concatenation turns a null owner or request into the text null.
                printTraceInfo( set.getString("TASK_ID") + "\t" + 
            	set.getString("TASK_TYPE") + "\t" +
                set.getString("CURRENT_SERVER") + "\t" +                                                          
                set.getString("REQUEST_SERVER") );
            }
            set.close();
            stmt.close();
            
        }
        finally
        {
            if( conn != null )
                conn.close();
            ServiceManager.getSession().rollbackTransaction();
        }
    }
    
    /**
     * Registers this server and distributes the queues.
     */
    public void createScheduleServer() throws Exception
    {
        try
        {
            // The center context is pushed before any connection is taken, so both the insert and
            // the assignment run while it is active; the finally block pops it even when the
            // assignment throws.
            if( centerInfo != null )
                CenterFactory.pushCenterInfoDirect( centerInfo );
            
            ServiceManager.getSession().startTransaction();
            try
            {
                // Kept in a field so refreshScheduleServer can reinsert the row with the same
                // CREATE_DATE if it was deleted.
                m_startTime = new Timestamp( SysdateManager.getCurrentTimeMillis() );
                Connection conn = ServiceManager.getSession().getConnection(QueueUtil.getTransActionConnName(S_TRANSACTION_CONN_NAME));
                String sql = this.SQL_INSERT;
                // Only a DB2 dialect switches to CURRENT TIMESTAMP; any other type, including a
                // null type, uses the SYSDATE form.
                String dbtype=DialectFactory.getDialect().getDatabaseType();
        		if(dbtype!=null && dbtype.equalsIgnoreCase("DB2")){
        			sql = this.SQL_INSERT_DB2;	
        		}
                PreparedStatement stmt = conn.prepareStatement( sql );
                stmt.setString( 1 , S_SCHEDULE_SERVER_ID );
                stmt.setString( 2 , Util.getLocalIP() );
                stmt.setString( 3 , taskType );
                stmt.setInt( 4 , dealThreadNum);
                stmt.setTimestamp( 5 , m_startTime );
                stmt.executeUpdate();
                stmt.close();
                conn.close();
                ServiceManager.getSession().commitTransaction();
                log.info( AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueManager.schedule_info" ,
                        new String[]{S_SCHEDULE_SERVER_ID,Util.getLocalIP(),taskType}));
            }
            catch ( Throwable e )
            {
                // A failed insert is only logged and the assignment below still runs; a later
                // refresh finds no row to update and inserts it then.
                log.error( e.getMessage() , e );
                ServiceManager.getSession().rollbackTransaction();
            }
            assignQueue2ScheduleServer();
        }
        finally
        {
        	if( centerInfo != null )
                CenterFactory.popCenterInfo();
        }
    }
    
    /**
     * Removes dead servers and distributes the queues of the task type
     * round-robin among the remaining servers.
     * @throws Exception
     */
    public void assignQueue2ScheduleServer() throws Exception
    {
        if( isTrace() )
            printTraceInfo( "Started to re-allocate dispatch queue" );
        // Remove servers that have not refreshed in time
        ServiceManager.getSession().startTransaction();
        try
        {
            Connection conn = ServiceManager.getSession().getConnection(QueueUtil.getTransActionConnName(S_TRANSACTION_CONN_NAME));
            String sql = this.SQL_DELETE;
            String dbtype=DialectFactory.getDialect().getDatabaseType();
    		if(dbtype!=null && dbtype.equalsIgnoreCase("DB2")){
    			// The DB2 form compares elapsed seconds, so the text ends in "> 180.0".
    			sql = this.SQL_DELETE_DB2+ S_SERVER_DEAD_INTERVAL_DB2;	
    		}else{
    			// Other databases subtract days from SYSDATE: 180/86400 is 0.00208333…, truncated
    			// to 0.002083333, giving "SYSDATE - 0.002083333". Because its own id is excluded,
    			// a server never deletes itself even when its heartbeat is late.
    			sql = this.SQL_DELETE+ S_SERVER_DEAD_INTERVAL;	
    		}
            PreparedStatement stmt = conn.prepareStatement( sql );
            stmt.setString( 1 , taskType );
            stmt.setString( 2 , S_SCHEDULE_SERVER_ID );
            stmt.executeUpdate();
            stmt.close();
            conn.close();
            ServiceManager.getSession().commitTransaction();
        }
        catch ( Throwable e )
        {
            log.error( e.getMessage() , e );
            ServiceManager.getSession().rollbackTransaction();
        }
        
        if( isTrace() ){
            printTraceInfo("The redistribution of the situation prior to:");
            printScheduleInfo( taskType );
        }
        // Filled in CREATE_DATE order; it stays empty if the query below fails, which makes the
        // method return before assigning anything.
        List listServer = new ArrayList();
        
        // Collect the live servers and release queues held by removed servers
        ServiceManager.getSession().startTransaction();
        try
        {
            Connection conn = ServiceManager.getSession().getConnection(QueueUtil.getTransActionConnName(S_TRANSACTION_CONN_NAME));
            String sql = "SELECT SERVER_ID FROM  QUEUE_SCHEDULE_SERVER WHERE TASK_TYPE = ? ORDER BY CREATE_DATE";
            PreparedStatement stmt = conn.prepareStatement( sql );
            stmt.setString( 1 , taskType );
            ResultSet set = stmt.executeQuery();
            // Builds one placeholder per server for the NOT IN list; three servers give "?,?,?".
            boolean isFirst = true;
            String inWhere = "";
            while ( set.next() )
            {
                if( !isFirst )
                    inWhere += ",";
                else
                    isFirst = false;
                inWhere += "?";
                listServer.add( set.getString("SERVER_ID") );
            }
            set.close();
            stmt.close();
            // This exception is caught by the handler below, so nothing is released and the empty
            // listServer ends the method.
            if( inWhere.equals("") )
            	throw new Exception("No scheduling queue, task_type:"+taskType);
            // For rows whose CURRENT_SERVER is null, NOT IN evaluates to unknown, so those rows
            // are left alone; they are already free.
            sql = " UPDATE QUEUE_SCHEDULE_LIST SET \"CURRENT_SERVER\" = null, REQUEST_SERVER = NULL " + 
                  " WHERE TASK_TYPE = ? AND \"CURRENT_SERVER\" not in (" + inWhere + ")";
            stmt = conn.prepareStatement( sql );
            stmt.setString( 1 , taskType );
            // Server ids are bound from parameter 2 onward because parameter 1 is the task type.
            for( int i = 0 ; i < listServer.size() ; i ++ )
                stmt.setString( i + 2 , (String)listServer.get(i) );
            stmt.executeUpdate();
            stmt.close();
            conn.close();
            ServiceManager.getSession().commitTransaction();
        }
        catch ( Throwable e )
        {
            log.error( e.getMessage() , e );
            ServiceManager.getSession().rollbackTransaction();
        }
        if( listServer.size() == 0 )
        {
            log.info( AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueManager.no_schedule"));
            if( isTrace() )
                printTraceInfo( AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueManager.no_schedule") );
            return;
        }
        // Assign the queues round-robin to the servers
        ServiceManager.getSession().startTransaction();
        try
        {
            Connection conn = ServiceManager.getSession().getConnection(QueueUtil.getTransActionConnName(S_TRANSACTION_CONN_NAME));
            // FOR UPDATE locks the queue rows until commit, so servers that assign at the same
            // time wait on each other instead of interleaving updates.
            String sqlQueue = " SELECT TASK_ID,\"CURRENT_SERVER\",REQUEST_SERVER" + 
                              " FROM QUEUE_SCHEDULE_LIST  WHERE TASK_TYPE = ? ORDER BY TASK_ID FOR UPDATE";
            PreparedStatement stmtQueue = conn.prepareStatement( sqlQueue );
            stmtQueue.setString( 1 , taskType );
            ResultSet setQueue = stmtQueue.executeQuery();
            // Index into listServer. With servers A and B and queues 1 to 5, queues 1, 3 and 5 go
            // to A and queues 2 and 4 go to B.
            int point = 0;
            int taskCount = 0;
            while ( setQueue.next() )
            {
                PreparedStatement stmtUpdateQueue = null;
                String sqlModifyQueue = "";
                // Unassigned queue: take it over directly
                if( setQueue.getString("CURRENT_SERVER") == null )
                {
                    sqlModifyQueue = " UPDATE QUEUE_SCHEDULE_LIST SET \"CURRENT_SERVER\" = ?" + 
                                     " WHERE TASK_ID = ?  and TASK_TYPE = ?";
                    stmtUpdateQueue =  conn.prepareStatement( sqlModifyQueue );
                    stmtUpdateQueue.setString( 1 , (String)listServer.get(point) );
                    stmtUpdateQueue.setString( 2 , setQueue.getString("TASK_ID") );
                    stmtUpdateQueue.setString( 3 , taskType );
                    stmtUpdateQueue.executeUpdate();
                    stmtUpdateQueue.close();
                }
                else
                if( !((String)listServer.get(point)).equals(setQueue.getString("CURRENT_SERVER")))
                {
                	// Queue held by another server: request it; the holder hands it over on its next reload
                    sqlModifyQueue = " UPDATE QUEUE_SCHEDULE_LIST SET REQUEST_SERVER = ?" + 
                                     " WHERE TASK_ID = ? AND TASK_TYPE = ? ";
                    // The new owner is only recorded as a request; CURRENT_SERVER changes when the
                    // holder runs reloadScheduleQueue.
                    stmtUpdateQueue =  conn.prepareStatement( sqlModifyQueue );
                    stmtUpdateQueue.setString( 1 , (String)listServer.get(point) );
                    stmtUpdateQueue.setString( 2 , setQueue.getString("TASK_ID") );
                    stmtUpdateQueue.setString( 3 , taskType );
                    stmtUpdateQueue.executeUpdate();
                    stmtUpdateQueue.close();
                }
                // Every row advances point, including rows that were left unchanged, so the
                // mapping depends only on TASK_ID order and the server list.
                taskCount ++;
                if( point >= listServer.size() - 1 )
                    point = 0;
                else
                    point ++;
            }
            setQueue.close();
            stmtQueue.close();
            conn.close();
            // A count of zero means the task type has no queues; fewer queues than servers leaves
            // the last servers in CREATE_DATE order with nothing. Both cases are only logged, and
            // the assignment is still committed.
            if( taskCount == 0 )
            	log.error( AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueManager.queue_config_error",new String[]{taskType}));
            if( taskCount < listServer.size() )
            	log.error( AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueManager.schedule_num_bigger_than_tasklist",new String[]{taskType}) );
            ServiceManager.getSession().commitTransaction();
        }
        catch ( Throwable e )
        {
            log.error( e.getMessage() , e );
            ServiceManager.getSession().rollbackTransaction();
        }
        if( isTrace() )
        {
            printTraceInfo("After the distribution: ");
            printScheduleInfo( taskType );
            printTraceInfo( "End of the distribution of scheduling queue." );
        }
        
    }
    
    /**
     * Refreshes the registration of this server, restoring it if it was
     * removed, and redistributes the queues.
     */
    public void refreshScheduleServer() throws Exception
    {
        if( isTrace() )
            printTraceInfo( "Start Refresh queue scheduling server information." );
        ServiceManager.getSession().startTransaction();
        try
        {
        	int count = 0;
            Connection conn = ServiceManager.getSession().getConnection(QueueUtil.getTransActionConnName(S_TRANSACTION_CONN_NAME));
            String sql = this.SQL_UPDATE;
            String dbtype=DialectFactory.getDialect().getDatabaseType();
    		if(dbtype!=null && dbtype.equalsIgnoreCase("DB2")){
    			sql = this.SQL_UPDATE_DB2;	
    		}
            PreparedStatement stmt = conn.prepareStatement( sql );
            stmt.setString( 1 , S_SCHEDULE_SERVER_ID );
            // Zero rows means the row is gone, for example after this server paused longer than
            // the dead interval and another server deleted it.
            count = stmt.executeUpdate();
            stmt.close();

            if( count == 0 )
            {
            	sql = this.SQL_INSERT;
            	if(dbtype!=null && dbtype.equalsIgnoreCase("DB2")){
					sql = this.SQL_INSERT_DB2;	
				}
                stmt = conn.prepareStatement( sql );
                stmt.setString( 1 , S_SCHEDULE_SERVER_ID );
                stmt.setString( 2 , Util.getLocalIP() );
                stmt.setString( 3 , taskType );
                stmt.setInt( 4 , this.dealThreadNum);
                // Reuses the original m_startTime rather than the current time, so the restored
                // server takes back its old place in the CREATE_DATE order.
                stmt.setTimestamp( 5 , m_startTime );
                stmt.executeUpdate();
                stmt.close();
                log.info( AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueManager.schedule_server_info_error"
                        ,new String[]{S_SCHEDULE_SERVER_ID,Util.getLocalIP(),taskType}));
            }
            else
                log.info( AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueManager.refresh_schedule",
                        new String[]{S_SCHEDULE_SERVER_ID}));
            
            conn.close();
            ServiceManager.getSession().commitTransaction();
        }
        catch ( Throwable e )
        {
            log.error( e.getMessage() , e );
            ServiceManager.getSession().rollbackTransaction();
        }
        if( isTrace() )
            printTraceInfo( "End of the refresh queue scheduling server information." );
        // Runs even when the heartbeat above failed.
        assignQueue2ScheduleServer();
    }
    
    /**
     * Hands over requested queues and reloads the queues assigned to this server.
     */
    public void reloadScheduleQueue() throws Exception
    {
        if( isTrace() )
            printTraceInfo( "To re-load the current queue server management" );
        ServiceManager.getSession().startTransaction();
        try
        {
            Connection conn = ServiceManager.getSession().getConnection(QueueUtil.getTransActionConnName(S_TRANSACTION_CONN_NAME));
            String sql = "";
            PreparedStatement stmt = null;
            // Hand over queues requested by other servers
            sql = " UPDATE QUEUE_SCHEDULE_LIST  SET \"CURRENT_SERVER\" = REQUEST_SERVER, REQUEST_SERVER = NULL" +
                  " WHERE \"CURRENT_SERVER\" = ?  AND TASK_TYPE =  ?" + 
                  " AND REQUEST_SERVER IS NOT NULL ";
            stmt = conn.prepareStatement( sql );
            stmt.setString( 1 , this.S_SCHEDULE_SERVER_ID );
            stmt.setString( 2 , taskType );
            stmt.executeUpdate();
            stmt.close();           
            // Counts all queues of the task type, not just this server's; taskQueueNum stays -1
            // until a count succeeds.
            sql = "select count(*) as num from QUEUE_SCHEDULE_LIST WHERE TASK_TYPE = ? ";
            stmt = conn.prepareStatement( sql );
            stmt.setString( 1 , taskType );
            ResultSet set = stmt.executeQuery();
            set.next();
            taskQueueNum = set.getInt("num");
            set.close();
            stmt.close();
            if( taskQueueNum <= 0 )
            {
                conn.close();
                // The handler below catches this, so the handover above is rolled back and
                // currentQueue keeps its previous content.
                throw new Exception("There is no tasklist for task type:" + taskType + ",Please check data in table QUEUE_SCHEDULE_LIST");
            }
            // Load the queues now held by this server
            sql = " SELECT TASK_ID FROM QUEUE_SCHEDULE_LIST " + 
                  " WHERE \"CURRENT_SERVER\" = ?  AND TASK_TYPE = ?" + 
                  " ORDER BY TASK_ID ";
            stmt = conn.prepareStatement( sql );
            stmt.setString( 1 , this.S_SCHEDULE_SERVER_ID );
            stmt.setString( 2 , taskType );
            set = stmt.executeQuery();
            // The same list object is cleared and refilled, so a caller holding the list from
            // getCurrentScheduleQueue sees the new ids.
            currentQueue.clear();
            while ( set.next() )
            {
                currentQueue.add( set.getString("TASK_ID") );
            }
            set.close();
            stmt.close();
            conn.close();
            ServiceManager.getSession().commitTransaction();
        }
        catch ( Throwable e )
        {
            log.error( e.getMessage() , e );
            ServiceManager.getSession().rollbackTransaction();
        }
        
        // Set even when the reload failed, so the next attempt waits a full reload interval.
        S_LAST_RELOAD_QUEUE_TIME = System.currentTimeMillis();
        
        // Replaces the initial TASKID: text; queues 3 and 7 give "3,7", and no queues give an
        // empty string.
        currentQueueNames = "";
        for( int i = 0 ;i < currentQueue.size() ; i ++ )
        {
            if( i > 0 )
                currentQueueNames += "," ;
            currentQueueNames += currentQueue.get(i);
        }
        if( isTrace() )
        {
            String s = "Latest queue number:" + currentQueueNames;
            printTraceInfo( s );
            printTraceInfo( "End of the load current server queue management" );
        }
        
    }
    
    /**
     * Total queue count of the task type from the last successful reload, or -1 before one.
     */
    public int getTaskQueueNum()
    {
        return taskQueueNum;
    }
    /**
     * Returns the queues of this server, reloading them when the reload interval has passed.
     * @throws Exception
     */
    public List getCurrentScheduleQueue() throws Exception
    {
        // S_LAST_RELOAD_QUEUE_TIME starts at 0, so the first call always reloads; after that, a
        // reload happens at most once every 30 seconds.
        if( System.currentTimeMillis() - S_LAST_RELOAD_QUEUE_TIME > S_RELOAD_QUEUE_INTERVAL )
        {
            reloadScheduleQueue();
        }
        return currentQueue;
    }
    
    /**
     * Only reloadScheduleQueue updates this, so it holds TASKID: until the first reload and may
     * lag by up to the reload interval after that.
     */
    public String getCurrentScheduleQueueNames()
    {
        return this.currentQueueNames;
    }
    public String getScheduleServerId()
    {
        return this.S_SCHEDULE_SERVER_ID;
    }
    private boolean isTrace()
    {
        return traceManager.isTrace();
    }
    private void printTraceInfo( String s )
    {
        traceManager.printTraceInfo( s );
    }
}
