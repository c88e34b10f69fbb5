/*
 * Describes one processing queue: configuration read from or written to a dom4j "queue" element,
 * exposed as a dynamic MBean, and able to start or stop a QueueSchedule that does the work. The
 * constructors fill the settings and register the bean under a name built from the sequence number
 * and task type. startSchedule loads the configured task class, applies the stored properties to
 * it, and replaces any running schedule. Status, trace and timing getters delegate to the current
 * schedule and fall back to empty values while none exists. The properties can also be read and
 * replaced as one delimited string.
 */
package com.ai.appframe2.queue;

import com.ai.appframe2.common.AIClassLoader;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.jmx.AIMBeanBase;
import com.ai.appframe2.jmx.MBeanManager;
import com.ai.appframe2.monitor.trace.ITraceListener;
import com.ai.appframe2.util.PropertyDefine;
import com.ai.appframe2.util.XmlUtil;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class Queue extends AIMBeanBase 
	implements IQueue 
{
			transient private static Log log = LogFactory.getLog(Queue.class);

    
	public final static String scheduleStateStart = AppframeLocaleFactory.getResource("com.ai.appframe2.queue.Queue.state_start");
	public final static String scheduleStateStop = AppframeLocaleFactory.getResource("com.ai.appframe2.queue.Queue.state_stop");


	/**
	 * Current running schedule, or null before a successful startSchedule and after stopSchedule;
	 * every schedule-dependent getter checks it for null.
	 */
	transient protected QueueSchedule schedule;
	
	protected String dataSource; // 数据源

	protected String centerId; //队列配置在的服务器标识
	protected String districtId;
	
	protected String taskTypeName;
	protected String implmentClassName; // 加载类
	
	protected int executeNum = 1;  //每次处理数
	protected int dealThreadNum = 5;  //处理线程数
	protected int eachFetchNum = 100;  // 每次从db抽取的数据数
	protected long sleepTime = 3;  // 等待时间

	
	/**
	 * Configured start flag only; isStart reports it, whereas scheduleState tracks whether
	 * startSchedule actually succeeded.
	 */
	protected boolean start = true; //启动队列
	
	protected PropertyDefine[] properties = new PropertyDefine[0];
	
	/**
	 * Sequence number used to make the registered bean name unique, together with taskTypeName.
	 */
	protected int seq;
	/*
	 * 用于注册使用的，保证唯一性
	 */
	protected String beanName;
	/**
	 * Starts as the stop label; only startSchedule and stopSchedule change it.
	 */
	protected String scheduleState = Queue.scheduleStateStop;
	protected String queueDesc = ""; //队列的描述
	
	public Queue() {
	}

	public Queue(String aDataSource,String aTaskTypeName,String aCenterId,int aSeq){
		taskTypeName=aTaskTypeName;
		dataSource = aDataSource;
		centerId = aCenterId;
		seq = aSeq;
		// For example seq 3 and task type "order" give "AppframeQueue:name=Q3-order".
		beanName =this.S_MBeanDomain + ":name=Q" + seq + "-" + taskTypeName; //用于 mbeanserver 注册
		MBeanManager.registerMBean(beanName, this);

		
	}
	/**
	 * Builds the queue from a config element: attributes first, then the data source fallback,
	 * then the property children, and finally bean registration, which needs taskTypeName already
	 * read.
	 */
	public Queue(String aDataSource,int aSeq,Element e) {
		seq = aSeq;
		initial(e);
		List tmpList =e.elements("property");
		
		// A datasource attribute on the element wins; the caller's data source is used only when
		// that attribute is missing or blank.
		if (this.dataSource == null || this.dataSource.trim().length()==0)  // 如果在每个task 中定义了数据源，则用task 的
			dataSource =aDataSource;
		// One PropertyDefine is built per "property" child element, in document order; with no
		// such children the array is empty.
		this.properties =new PropertyDefine[tmpList.size()];
		for(int i=0;i<tmpList.size();i++){
			PropertyDefine tmp = new PropertyDefine((Element)tmpList.get(i));
			this.properties[i] =tmp;
		}
		
		beanName =this.S_MBeanDomain + ":name=Q" + seq + "-" + taskTypeName; //用于 mbeanserver 注册
		MBeanManager.registerMBean(beanName, this);
	}

	/**
	 * 从element 中实始化
	 */
	protected void initial(Element e){
		taskTypeName =e.attributeValue("tasktype");
		
		implmentClassName =e.attributeValue("class");
		dataSource =e.attributeValue("datasource");
		centerId =e.attributeValue("centerid");
		
		if (e.attributeValue("districtid")!=null &&e.attributeValue("districtid").trim().length() >0){
			districtId =e.attributeValue("districtid");	
		}
		
		if (e.attributeValue("executenum")!=null){
			this.executeNum =Integer.parseInt(e.attributeValue("executenum"));
		}
		if(e.attributeValue("threadnum")!=null)
			this.dealThreadNum = Integer.parseInt(e.attributeValue("threadnum"));
		
		if(e.attributeValue("fetchnum")!=null){
			this.eachFetchNum =Integer.parseInt(e.attributeValue("fetchnum"));
		}
		
		if(e.attributeValue("sleep")!=null){
			// The sleep value is parsed as an int and widened to the long field, so values beyond
			// the int range fail to parse.
			this.sleepTime =Integer.parseInt(e.attributeValue("sleep"));
		}
		if ( e.attributeValue("start") !=null )
			this.start =Boolean.valueOf(e.attributeValue("start")).booleanValue();
		// desc is taken as given, so a missing attribute leaves queueDesc null instead of the
		// empty default.
		this.queueDesc = e.attributeValue("desc");
	}
	
	/**
	 * 获得本对象的xml
	 * @return
	 */
	public Element createElement(){
        Element e=XmlUtil.createElement("queue", "");
        e.addAttribute("tasktype", taskTypeName);
        e.addAttribute("class", implmentClassName); 
        e.addAttribute("datasource", dataSource);
        e.addAttribute("centerid", this.centerId);
        e.addAttribute("desc", this.queueDesc);
        if (this.districtId!=null &&this.districtId.length()>0)
        	e.addAttribute("districtid", this.districtId);
        e.addAttribute("executenum", Integer.toString(executeNum));
        e.addAttribute("threadnum", Integer.toString(dealThreadNum));
        e.addAttribute("fetchnum", Integer.toString(eachFetchNum));
        e.addAttribute("sleep", Long.toString(sleepTime));
        // start is written only when false, because initial treats a missing attribute as the
        // default true.
        if(this.start==false){
        	e.addAttribute("start", Boolean.toString(start));
        }
        for(int i=0;i<this.properties.length;i++){
      	  e.add(properties[i].createElement());
        }        
        return e;
    }
    /**
     * Renders the queue as formatted XML via createElement rather than listing fields.
     */
    public String toString(){
        
    	return XmlUtil.formatElement(createElement());
    }	

	@Override
	public int getDealThreadNum() {
		return dealThreadNum;
	}

	@Override
	public int getEachFetchNum() {
		return eachFetchNum;
	}

	@Override
	public int getExecuteNum() {
		return executeNum;
	}


	@Override
	public String getImplmentClassName() {
		return implmentClassName;
	}

	@Override
	public long getSleepTime() {
		return sleepTime;
	}


	

	/**
	 * return  SCHEDULE SERVER ID who deals the task 
	 * @return
	 */
	public String getScheduleServerId(){
		// Returns an empty string instead of null while no schedule is running.
		if (schedule==null){
			return "";
		}
		return schedule.getScheduleServerId();
	}
	

    /**
     * Get the value of taskTypeName.
     * @return value of taskTypeName.
     */
	@Override
    public String getTaskTypeName(){
        return this.taskTypeName;
    }
  
    /**
     * Get the value of schedule.
     * @return value of schedule.
     */
	public QueueSchedule getSchedule(){
        return this.schedule;
    }

	@Override
	public boolean isStart() {
		return start;
	}
	
	@Override
	public String getBeanName() {
		return this.beanName;
	}

	@Override
	public String getScheduleState() {
		return this.scheduleState;
	}

	@Override
	public String getCenterId() {
		return this.centerId;
	}

	@Override
	public String getDistrictId() {
		return this.districtId;
	}
	@Override
	public String getScheduleInfo() {
		// Summary comes from the schedule's total statistics item; empty while stopped.
		if (schedule==null){
			return "";
		}
		return schedule.getTotalStatItem().toString();
	}
	
	/**
	 * return The desc of queue .
	 * @return
	 */	
	public String getDesc(){
		return this.queueDesc;
	}
	
	/**
	 * Set the desc of queue.
	 * @return
	 */	
	public void setDesc(String desc){
		this.queueDesc=desc;
	}
	
	@Override
	public void setTaskTypeName(String taskTypeName) {
		this.taskTypeName = taskTypeName;
	}

	@Override
	public void setSleepTime(long sleepTime) {
		this.sleepTime = sleepTime;
	}

	@Override
	public void setImplmentClassName(String implmentClassName) {
		this.implmentClassName = implmentClassName;
	}

	@Override
	public void setExecuteNum(int executeNum) {
		this.executeNum = executeNum;
	}

	@Override
	public void setEachFetchNum(int eachFetchNum) {
		this.eachFetchNum = eachFetchNum;
	}

	@Override
	public void setDealThreadNum(int dealThreadNum) {
		this.dealThreadNum = dealThreadNum;
	}

	public void setSchedule(QueueSchedule schedule) {
		this.schedule = schedule;
	}

	public void setStart(boolean start) {
		this.start = start;
	}

	@Override
	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}

	@Override
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
	@Override
	public String stopSchedule() {
		// Stops the running schedule if there is one, logs the message, then drops the reference
		// and sets the stop label. The message is built before the reference is cleared, so it
		// still names the schedule that was stopped.
		String result;
		if(schedule!=null){
			schedule.stopSchedule();
		}
		result= AppframeLocaleFactory.getResource("com.ai.appframe2.queue.Queue.has_stopped",new String[]{taskTypeName+":"+schedule});
		log.info(result);
		schedule=null;
		this.scheduleState=this.scheduleStateStop;
		return result;
	}
	
	@Override
	public String startSchedule() {
		// This local shadows the field, so the old schedule stays reachable through this.schedule
		// until it is stopped below.
		QueueSchedule schedule;
		try{
			// Creates a fresh task instance from the configured class name on every start, then
			// injects the stored properties into it.
			QueueTaskBase queueTask=(QueueTaskBase)AIClassLoader.getInstance().loadClass(this.getImplmentClassName()).newInstance();
			PropertyDefine.setProperties(queueTask, this.properties);
			schedule=new QueueSchedule(
							this.getTaskTypeName(), 
							queueTask, 
							dataSource, 
							centerId, 
							districtId,
							this.getExecuteNum(), 
							this.getDealThreadNum(), 
							this.getEachFetchNum(), 
							this.getSleepTime());
			// The old schedule is stopped only after the new one was built, so a failure while
			// loading or constructing leaves the running schedule untouched.
			if(this.schedule!=null){
				this.schedule.stopSchedule();
			}
			this.setSchedule(schedule);
			this.scheduleState=this.scheduleStateStart;
			String msg=AppframeLocaleFactory.getResource("com.ai.appframe2.queue.Queue.start_ok",new String[]{schedule.toString()});
			log.info(msg);
			return msg;
			
		}catch (Throwable ex) {
			String msg=AppframeLocaleFactory.getResource("com.ai.appframe2.queue.Queue.start_wrong",new String[]{"ERROR:QUEUE-StartSchedule "});
			log.error(msg,ex);
			return msg;
		}
	}

	@Override
	public void setTrace(boolean trace) {
		// Without a running schedule the trace setting is dropped, not stored for a later start.
		if(this.schedule==null)
			return;
		this.schedule.getTrancManager().setTrace(trace);
	}


	@Override
	public String getStartTime() {
		if(this.schedule==null)
			return "";
		// The schedule's start time is formatted as a DateTime string; empty while stopped.
		return DataType.transferToString(this.schedule.getStartTime(), "DateTime");
	}

	@Override
	public boolean getTrace() {
		if(this.schedule==null)
			return false;
		return this.schedule.getTrancManager().isTrace();
	}

	@Override
	public String getProperties() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i< properties.length; i++) {
			sb.append(properties[i].getName()).append(",");
			sb.append(properties[i].getDataType()).append(",");
			sb.append(properties[i].getValue()).append(",");
			sb.append(properties[i].getRef()).append(";");			
		}
		return sb.toString();
	}

	@Override
	public void setProperties(String param) {
		//param "code,java.lang.String,100003,null; port,java.lang.Integer,bd,null"
		String[] params = StringUtils.split(param.trim(),";");
		List list= new ArrayList();
		for(int i=0;i<params.length;i++){
			String[] tmp = StringUtils.split(params[i].trim(),",");
			if(tmp.length<3){
				log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.queue.Queue.parameter_error"));//参数个数错误
			}else{			
				Object value =null;
				String ref ="";
				if(StringUtils.isNotBlank(tmp[2]) && !tmp[2].equalsIgnoreCase("null"))
					value = tmp[2];
				if(tmp.length > 3 && !tmp[3].equalsIgnoreCase("null"))
				  ref =tmp[3];
				PropertyDefine pd = new PropertyDefine(tmp[0],tmp[1],value,ref);
				list.add(pd);
			}
		}
		this.properties = (PropertyDefine[]) list.toArray(new PropertyDefine[0]);
	}
	
	
	@Override
	public boolean addTraceListener(ITraceListener li) {
		// Returns false while no schedule is running, so listeners cannot be registered in
		// advance.
		if(this.schedule==null)
			return false;
		return schedule.getTrancManager().addTraceListener(li);
	}
	@Override
	protected void buildDynamicMBeanInfo() 
	  {
	    // Fourteen attributes are described; the fourth flag marks which attributes are writable
	    // through JMX, and the state, server id, bean name and summary are read-only.
	    MBeanAttributeInfo[] dAttributes = new MBeanAttributeInfo[14];
	    dAttributes[0] = new MBeanAttributeInfo("beanName", "java.lang.String", "Scheduling MBEAN Name", true, false, false);
	    dAttributes[1] = new MBeanAttributeInfo("scheduleServerId", "java.lang.String", "Task Name", true, false, false);
	    dAttributes[2] = new MBeanAttributeInfo("taskTypeName", "java.lang.String", "Task Type", true, true, false);
	    dAttributes[3] = new MBeanAttributeInfo("centerId", "java.lang.String", "Center Id", true, true, false);
	    dAttributes[4] = new MBeanAttributeInfo("districtId", "String", "District Id", true, true, false);
	    dAttributes[5] = new MBeanAttributeInfo("scheduleState", "java.lang.String", "Queue status", true, false, false);
	    dAttributes[6] = new MBeanAttributeInfo("implmentClassName", "java.lang.String", "Implementation class", true, true, false);
	    dAttributes[7] = new MBeanAttributeInfo("properties", "java.lang.String", "Queue Parameters", true, true, false);
	    dAttributes[8] = new MBeanAttributeInfo("dealThreadNum", "int", "Processing thread", true, true, false);
	    dAttributes[9] = new MBeanAttributeInfo("executeNum", "int", "Each deal num", true, true, false);
	    dAttributes[10] = new MBeanAttributeInfo("eachFetchNum", "int", "Each fetch num", true, true, false);
	    dAttributes[11] = new MBeanAttributeInfo("sleepTime", "long", "Sleep time, when there is no data", true, true, false);

	    dAttributes[12] = new MBeanAttributeInfo("trace", "boolean", "Whether to trace", true, true, false);
	    dAttributes[13] = new MBeanAttributeInfo("scheduleInfo", "java.lang.String", "Summary", true, false, false);


	    MBeanOperationInfo[] dOperations = new MBeanOperationInfo[2];
	    // Impact code 1 is MBeanOperationInfo.ACTION, marking start and stop as operations that
	    // change state.
	    dOperations[0] = new MBeanOperationInfo("startSchedule", "Start scheduler queue", null, "String", 1);

	    dOperations[1] = new MBeanOperationInfo("stopSchedule", "Stop scheduler queue", null, "String", 1);

	    this.dMBeanInfo = new MBeanInfo(getClass().getName(), "Scheduling Queue Definition", dAttributes, null, dOperations, null);
	  }
}
