package com.ai.appframe2.queue;

import com.ai.appframe2.monitor.trace.ITraceListener;

/**
 * 消息队列
 */
public interface IQueue 
{
	/**
	 * Domain part of each queue's MBean name; Queue builds names as this value plus
	 * ":name=Q<seq>-<tasktype>".
	 */
	public final static String S_MBeanDomain = "AppframeQueue";

	/**
	 * 用来注册到 MBeanServer 的
	 * @return
	 */
	public String getBeanName();
	
	/**
	 * 返回任务的状态--停止或启动
	 * @return 
	 */
	public String getScheduleState();
	
	/**
	 * 返回任务所在的 schedule 信息
	 * @return
	 */
	public String getScheduleInfo();
	
	/**
	 * return  the task type name
	 * @return
	 */
	public String getTaskTypeName();
	
	/**
	 * return  the task type implment class name
	 * @return
	 */
	public String getImplmentClassName();
	

	/**
	 * return  the center server id
	 * @return
	 */
	public String getCenterId();
	
	/**
	 * return  the district id 
	 * @return
	 */
	public String getDistrictId();
	/**
	 * Setters here change only the stored settings; a running schedule keeps its own copy until
	 * restarted.
	 */
	public void setCenterId(String centerId);
	public void setDistrictId(String districtId);
	
	/**
	 * return  WHETHER THIS TASK IS ALIVE
	 * @return
	 */
	public boolean isStart();
	
	/**
	 * return  WHAT TIME THE SCHEDULE START TO TASK
	 * @return
	 */
	public String getStartTime();
	
	/**
	 * return SCHEDULE SERVER ID who deals the task.  if there isn't any queue, return EMPTY String
	 * @return
	 */ 
	public String getScheduleServerId();
	
	/**
	 * return stop this schedule, let task running SHUTDOWN
	 * @return
	 */
	public String stopSchedule();
	
	/**
	 * return Start this schedule, let task running use the new parameters.
	 * @return
	 */
	public String startSchedule();
	
	/**
	 * return The desc of queue .
	 * @return
	 */
	public String getDesc();
	
	/**
	 * 属性合并成一个字符串，设置，需要和get相对应
	 * @param param
	 */
	public void setProperties(String param);
	
	/**
	 * 属性合并成一个字符串
	 * 每个属性以","分隔成字符串,采用name,dataType,value,ref
	 * 属性串间采用;分隔
	 * @e.g.
	 * 属性定义如下
	 * name=code,dataType=java.lang.String,value=100003
	 * new PropertyDefine("code","java.lang.String","100003")
	 * new PropertyDefine("port","java.lang.Integer","8080")
	 * new PropertyDefine("instance","TestClass","","aBean")
	 * 
	 * 则返回
	 * code,java.lang.String,100003,null;port,java.lang.Integer,8080,null;instance,TestClass,null,aBean
	 * @return
	 */
	public String getProperties();
	
	/**
	 * Set the desc of queue.
	 * @return
	 */
	public void setDesc(String dataSource);
	
	
	/**
	 *  set the task type name
	 * @return
	 */
	public void setTaskTypeName(String taskName);
	/**
	 * return time to sleep when there isnot tasks.
	 * @return
	 */
	public long getSleepTime();
	
	
	/**
	 * set time to sleep when there isnot tasks.
	 * @return
	 */
	public void setSleepTime(long sleepTime);
	
	/**
	 * set the task type implment class name
	 * @return
	 */
	public void setImplmentClassName(String centerId);
	/**
	 * set each deal num.
	 * @return
	 */
	public void setExecuteNum(int executeNum);
	/**
	 * set each fetch num . 把多少任务放到 内存的queue 中
	 * @return
	 */
	public void setEachFetchNum(int eachFetchNum);
	
	/**
	 * set deal thread num .
	 * @return
	 */
	public void setDealThreadNum(int dealThreadNum) ;
	
	/**
	 * set whether to trace the queue.
	 * @return
	 */
	public void setTrace(boolean trace) ;
	/**
	 * return whether the queue is traced.
	 * @return
	 */
	public boolean getTrace() ;
	/**
	 * return each deal num.
	 * @return
	 */
	public int getExecuteNum();
	
	/**
	 * return each fetch num.
	 * @return
	 */
	public int getEachFetchNum();
	
	/**
	 * return deal thread num .
	 * @return
	 */
	public int getDealThreadNum() ;
	/**
	 * 加入 trace listener 
	 * @param li
	 * @return  boolean  add ok?
	 */
	public boolean addTraceListener(ITraceListener li) ;
	
}
