package com.ai.appframe2.queue;

import com.ai.appframe2.bo.SysdateManager;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.monitor.CallInfo;
import com.ai.appframe2.monitor.CallManager;
import com.ai.appframe2.monitor.ClientInfo;
import com.ai.appframe2.monitor.stat.IStatManager;
import com.ai.appframe2.monitor.stat.StatItem;
import com.ai.appframe2.monitor.stat.StatManagerFactory;
import com.ai.appframe2.monitor.trace.ITraceManager;
import com.ai.appframe2.multicenter.CenterFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Worker pool of dealThreadNum threads sharing m_taskList. When the list runs dry, one thread
 * reloads it from the task source while the others wait on m_lockObject.
 */
public class QueueSchedule implements java.lang.Runnable {
    private static transient Log log = LogFactory.getLog(QueueSchedule.class);

    protected static transient long S_TJ_PERIOD = 10000;
    protected int S_MAX_SCHEDULE_THREAD = 10;
    protected long S_SCHEDULE_SLEEP_INTERVAL = 1000;
    protected int fetchNum = 100;
    protected int eachExecuteNum = 1;

	final LockObject m_lockObject = new LockObject();

    protected List m_taskList = Collections.synchronizedList(new ArrayList());

    protected QueueManager m_manager;
    protected QueueTaskBase m_queueTask;

    boolean isMutilTask = false;
    boolean isStopSchedule = false;
    IStatManager statManager = null;

    ITraceManager traceManager;

    public QueueSchedule(String taskType, QueueTaskBase aQueueTask, String dataSource,
    	String centerId, String districtId,
    	int executeNum, int dealThreadNum, int aFetchNum, long sleepTime) throws Exception{
        this.S_MAX_SCHEDULE_THREAD = dealThreadNum;
        // sleepTime is given in seconds. For example, 5 becomes 5000 ms.
        this.S_SCHEDULE_SLEEP_INTERVAL = sleepTime*1000;
        this.eachExecuteNum = executeNum;
    	this.fetchNum = aFetchNum;
    	m_manager = new QueueManager(taskType, dataSource, centerId, districtId, S_MAX_SCHEDULE_THREAD);
        traceManager=m_manager.traceManager;
        m_queueTask = aQueueTask;
        // 批量task条件判断
        if( m_queueTask instanceof QueueTask){
           if (eachExecuteNum > 1) {
				log.warn(AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueSchedule.set_executenum_warn",new String[]{String.valueOf(eachExecuteNum)}));
           }
           if(fetchNum<S_MAX_SCHEDULE_THREAD*10){
				log.warn(AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueSchedule.set_serverid_warn",new String[]{m_manager.S_SCHEDULE_SERVER_ID,String.valueOf(fetchNum),String.valueOf(S_MAX_SCHEDULE_THREAD)}));
           }
           isMutilTask = false;
           eachExecuteNum = 1;
        }else{
           // Batch mode expects fetchNum of at least batch*threads*10. For example, 5 per batch
           // and 10 threads expect 500.
           if(fetchNum<eachExecuteNum*S_MAX_SCHEDULE_THREAD*10){
				log.warn(AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueSchedule.set_serverid_warn",new String[]{m_manager.S_SCHEDULE_SERVER_ID,String.valueOf(fetchNum),String.valueOf(S_MAX_SCHEDULE_THREAD)}));
           }
           isMutilTask = true;
        }
		statManager = StatManagerFactory.getInstance().createStatManager(
				m_manager.S_SCHEDULE_SERVER_ID, "QUEUE_SCHEDULE:"+m_manager.taskType, false);

        // Threads start inside the constructor, so every field they read, statManager included,
        // must be set before this loop.
        for (int i = 0; i < S_MAX_SCHEDULE_THREAD; i++) {
            startThread();
        }
    }

    /**
     * Threads see the flag only at the top of their inner loop. Each exiting thread notifies the
     * others so that waiting threads wake up and exit too.
     */
    public void stopSchedule(){
        isStopSchedule = true;
        statManager.stop();
        StatManagerFactory.getInstance().removeStatManager(statManager);
        m_manager.stopSchedule();
    }

    private void startThread() {
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * Synchronized so that each ID is handed to exactly one thread. Returns null when the list is
     * empty.
     */
    public synchronized Object getScheduleTaskId() {
        if (m_taskList.size() > 0) {
            return m_taskList.remove(0);
        }
        else {
            return null;
        }
    }
    /**
     * Takes up to eachExecuteNum IDs from the head. For example, 3 left with eachExecuteNum 5
     * gives an array of 3. Returns null when the list is empty.
     */
    public synchronized Object[] getScheduleTaskIdMulti() {
        if (m_taskList.size() == 0) {
            return null;
        }
        int size = (m_taskList.size()>eachExecuteNum)?eachExecuteNum:m_taskList.size();
        Object[] result = new Object[size];
        for (int i=0 ; i< size; i++) {
        	result[i] = m_taskList.remove(0);
        }
        return result;
    }

    /**
     * 读取任务表，并将结果存放到m_taskList中
     * @return m_taskList.size()
     */
	protected int loadScheduleData() {
        try {
        	List taskQueues = m_manager.getCurrentScheduleQueue();
        	if(taskQueues.size()>0){

        	    List tmpList = m_queueTask.queryTaskList(m_manager.getTaskQueueNum(), taskQueues, fetchNum);
        	    // 添加到调度任务的队列中
        	    m_taskList.addAll(tmpList);
    			if(m_taskList.size()==0){
    			}
        	}else{
	        	if(log.isDebugEnabled()) {
					log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueSchedule.no_queues"));
	        	}
        	}
			if (m_taskList.size() > 0) {
					statManager.addFetchNum(m_taskList.size(),"com.ai.appframe2.queue.QueueSchedule.run");
			}
        	return m_taskList.size();
        }
        catch (Throwable ex) {
			log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueSchedule.no_tasks"), ex);
        	return -1;
        }
    }

    /**
     * 如果接收到外部信号，马上退出
     * 读取任务表，最后一个线程不执行任务；同时当没有任务的时候，线程在任务表中停留设定的间隔时间后执行下一次读取。
     */
    public void run() {
    	// The thread name carries the queue names currently scheduled and is refreshed after each
    	// load or wait.
    	String orgiThreadName = "QS["+m_manager.S_SCHEDULE_SERVER_ID+"]:"
    	+Thread.currentThread().getName();
    	Thread.currentThread().setName(
    		orgiThreadName+"-TASKIDS["+m_manager.getCurrentScheduleQueueNames()+"]");

        try{
			// Center info is pushed once per thread and popped in the outer finally block.
			if(m_manager.centerInfo != null) CenterFactory.pushCenterInfoDirect(m_manager.centerInfo);

            long startTime = 0;
            long sequence = 0;
            CallInfo parentCallInfo = new CallInfo(
            "com.ai.appframe2.queue.QueueSchedule.run",null);
            String ip = CallManager.getLocalHostIP();

            String logPK = ip+"_"+Thread.currentThread().getName()+"_";

            StringBuilder idsBuffer = new StringBuilder();
    	    while (true) {
    			// Marks this thread active before it tries to take tasks. Every path out of the
    			// inner loop releases it again.
    			m_lockObject.addThread();
    			while(true) {
					if (isStopSchedule) {
						m_lockObject.realseThread();
						m_lockObject.notifyOtherThread();
						return;
					}
    				Object executeTask;
    				if (!isMutilTask) {
    					executeTask = getScheduleTaskId();
    				}
    				else {
    					executeTask = getScheduleTaskIdMulti();
    				}
    	            if (executeTask == null) {
						if (isTrace()) {
    	            		printTraceInfo("Didnot get tasks.");
    	            	}
    					// Only the thread for which realseThreadButNotLast returns false loads
    					// from the task source. The others block until notified.
    					if (!m_lockObject.realseThreadButNotLast()) {
							if (isTrace()) {
								printTraceInfo("Start to load tasks from db by last thread.");
    		            	}
    						int size = 0;
    		                try{
								// 每次查询前等待100毫秒
								Thread.sleep(100);
								startTime = SysdateManager.getCurrentTimeMillis();
	                            sequence++;
	                            ClientInfo clientinfo = new ClientInfo();
	                            clientinfo.setClientIP(ip);
	                            clientinfo.setCallPK(logPK+sequence);
	                            clientinfo.setStartTime(startTime);
	                            CallManager.setClientInfo(clientinfo);
	                            CallManager.pushCall(parentCallInfo);

    			                size = loadScheduleData();
    		                }
    		                finally{
    		                    // 清理当前线程的调用信息
    		                    CallManager.clear();
    		                }
    			            // After a load, waiting threads are woken. After an empty or failed
    			            // load, this thread sleeps the full interval before trying again.
    			            if (size > 0) {
								if (isTrace()) {
									printTraceInfo("Loaded "+size+"tasks ,wark up all sleeping thread .");
    		            		}
    							m_lockObject.notifyOtherThread();
    			            }
    			            else {
								if (isTrace()) {
									printTraceInfo("Didnot load new tasks,begin to sleep:"+S_SCHEDULE_SLEEP_INTERVAL);
    		            		}
    			                Thread.sleep(S_SCHEDULE_SLEEP_INTERVAL);
								if (isTrace()) {
									printTraceInfo("Sleep end");
    		            		}
    			            }
							// Releases the loader's own slot; the outer loop registers it again.
							m_lockObject.realseThread();
    					}
    					else {
							if (isTrace()) {
								printTraceInfo("not last thread,sleep");
    	            		}
    						m_lockObject.waitCurrentThread();
    					}
    	                Thread.currentThread().setName(
    	                    	orgiThreadName+"-TASKIDS["+m_manager.getCurrentScheduleQueueNames()+"]");
    					// Returns to the outer loop, which calls addThread before taking tasks
    					// again.
    					break;
    	            }
    	            else {
						if (isTrace()) {
							if (!isMutilTask) {
								printTraceInfo("Start to schedule: ID ="+executeTask);
    	            		}
    	            		else {
    	            			idsBuffer.setLength(0);
    	            			for (int i=0; i< ((Object[])executeTask).length; i++) {
    	            				if (i > 0) idsBuffer.append(",");
    	            				idsBuffer.append(((Object[])executeTask)[i]);
    	            			}
								printTraceInfo("Start to schedule: IDS="+idsBuffer.toString());
    	            		}
    	            	}
						// 设置调用信息
    	                try {
							startTime = SysdateManager.getCurrentTimeMillis();
                            sequence++;
                            ClientInfo clientinfo = new ClientInfo();
                            clientinfo.setClientIP(ip);
                            clientinfo.setCallPK(logPK+sequence);
                            clientinfo.setStartTime(startTime);
                            CallManager.setClientInfo(clientinfo);
                            CallManager.pushCall(parentCallInfo);

    	            		if (!isMutilTask) {
        	                	// A false return counts as a failure without throwing. Elapsed
        	                	// time is measured from startTime set just above.
        	                	if (((QueueTask)m_queueTask).execute(executeTask))
                                    statManager.addSuccessNum(
                                    1,
                                    SysdateManager.getCurrentTimeMillis()-startTime,
                                    "com.ai.appframe2.queue.QueueSchedule.run");
                                else statManager.addFailNum(
                                1,
                                SysdateManager.getCurrentTimeMillis()-startTime,
                                "com.ai.appframe2.queue.QueueSchedule.run");

    							if (isTrace()) {
									printTraceInfo("Schedule success: ID="+executeTask);
    		            		}
    	            		}else {
        	                	if (((QueueTaskMulti)m_queueTask).execute((Object[])executeTask))
                                    statManager.addSuccessNum(
                                    ((Object[])executeTask).length,
                                    SysdateManager.getCurrentTimeMillis()-startTime,
                                    "com.ai.appframe2.queue.QueueSchedule.run");
                                else statManager.addFailNum(((Object[])executeTask).length,
                                SysdateManager.getCurrentTimeMillis()-startTime,
                                "com.ai.appframe2.queue.QueueSchedule.run");

    							if (isTrace()) {
									printTraceInfo("Schedule success: IDS="+idsBuffer.toString());
    		            		}
    	            		}
    	                }
    	                catch (Throwable ex) {
    	            		if (!isMutilTask) {
                                statManager.addFailNum(1,
                                SysdateManager.getCurrentTimeMillis()-startTime,
                                "com.ai.appframe2.queue.QueueSchedule.run");
    							if (isTrace()) {
									printTraceInfo("Schedule error: ID="+executeTask);
    		            		}
    	            		}else {
        						statManager.addFailNum(((Object[])executeTask).length,
                                SysdateManager.getCurrentTimeMillis()-startTime,
                                "com.ai.appframe2.queue.QueueSchedule.run");
    							if (isTrace()) {
									printTraceInfo("Schedule error: IDS="+idsBuffer.toString());
    		            		}
    	            		}
							log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueSchedule.task_exe_error",new String[]{String.valueOf(executeTask)}), ex);
    					}
                        finally {
                            // 清理当前线程的调用信息
                            CallManager.clear();
                        }
    	            }
                }
    	    }
        }
        catch (Throwable e){
					log.error(e.getMessage(),e);
        }
        finally{
			if(m_manager.centerInfo != null) CenterFactory.popCenterInfo();
        }
    }

    public String getScheduleServerId() {
        return m_manager.S_SCHEDULE_SERVER_ID;
    }

    public String toString() {
		return	"Queue Schedule Server:"+
                m_manager.S_SCHEDULE_SERVER_ID+
				" Queue Task Type["+m_manager.taskType+"]"+
                " Thread["+S_MAX_SCHEDULE_THREAD+"]"+
                " IP["+Util.getLocalIP()+"]";

    }

    public StatItem getTotalStatItem(){
      return statManager.getTotalStatItem();
    }

    public StatItem[] getStatItems() {
      return statManager.getStatItems();
    }

    public Timestamp getStartTime() {
    	return m_manager.m_startTime;
    }

    private boolean isTrace(){
      return traceManager.isTrace();
    }

    private void printTraceInfo(String s){
    	traceManager.printTraceInfo(s);
    }

    public ITraceManager getTrancManager(){
    	return traceManager;
    }

}
