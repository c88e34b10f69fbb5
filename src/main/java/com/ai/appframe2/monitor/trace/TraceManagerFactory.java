/*
 * Keeps a shared registry of trace managers keyed by their id and exposes it as a JMX MBean.
 * createTraceManager registers a manager; addLog4jTrace, addSocketTrace and removeSocketTrace look
 * a manager up by id and attach or detach a listener, returning a localized message rather than
 * throwing when the id is unknown. buildDynamicMBeanInfo publishes the sorted id list,
 * addLog4jTrace and addSocketTrace to a management console.
 */
package com.ai.appframe2.monitor.trace;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.jmx.AIMBeanBase;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.Map;
import java.util.TreeMap;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;

/**
 * 获得对应的跟踪管理器对象。
 */
public class TraceManagerFactory extends AIMBeanBase
{
	//MBean对应的对象名称
	public static String S_BeanName = "Appframe:name=TraceManager";
    
    /**
     * Registry of managers keyed by id ("type:name"), taken from the cache manager under this
     * class name plus ".TraceList", so every caller of the static methods shares it.
     */
    private static Map m_TraceList;
    static {
        m_TraceList = (Map)ServiceManager.getCacheManager().getMap(TraceManagerFactory.class.getName() +".TraceList");
    }

    /**
     * 创建跟踪管理器
     * @param aName 跟踪对象的名称
     * @param aType 跟踪类型
     * @return 跟踪管理器
     */
    public static ITraceManager createTraceManager(String aName,String aType){
        // The id is built from both arguments, so ("Order","DB") registers as "DB:Order"; a second
        // create with the same pair replaces the earlier entry in the map.
        ITraceManager result = new TraceManagerImpl(aName,aType);
        m_TraceList.put(result.getId(),result);
        return result;
    }


    /**
     * 获得指定的TraceManager
     * @param traceId 跟踪对象的ID
     * @return TraceManager
     */
    public static ITraceManager getTraceManager(String traceId){
        return (ITraceManager)m_TraceList.get(traceId);
    }

    /**
     * 删除相关的TraceManager
     * @param manager
     */
    public static void removeTraceManager(ITraceManager manager){
        // Only unregisters; the removed manager's listeners are not stopped here.
        m_TraceList.remove(manager.getId());
    }
    
    /**
     * 添加Log4j跟踪
     * @param traceId
     * @return 提示信息
     */
    public static String addLog4jTrace(String traceId){
        String result = "";
    	ITraceManager manager = getTraceManager(traceId);
        if (manager == null) {
        	// An unknown id gives a localized "no trace object" message instead of null or an
        	// exception.
        	result = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.no_trace_object",new String[]{traceId});
    		return result;
    	}
    	// The Log4j listener logs under a logger named by the trace id; the add fails if the
    	// manager already holds a Log4j listener, since any two of them count as repeats.
    	if(manager.addTraceListener(new TraceListenerLog4j(traceId))){
    		result=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.start_trace",new String[]{"Log4j",traceId});
    	}else{
    		result=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.start_trace_error",new String[]{"Log4j",traceId});
    	}
        return result;
    }
    
    /**
     * 删除相关的Socket跟踪
     * @param traceId
     * @param clientAddr
     * @param clientPort
     * @return 提示信息
     */
    public static String removeSocketTrace(String traceId,String clientAddr,int clientPort){
        String result = "";
    	ITraceManager manager = getTraceManager(traceId);
        if (manager == null) {
        	result = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.no_trace_object",new String[]{traceId});
    		return result;
    	}
    	// The stop message, with the host and port appended, is returned whether or not a listener
    	// matched.
    	manager.removeSocketListener(clientAddr,clientPort);
    	result = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.stop_trace",new String[]{traceId});
    	result += ":ip="+clientAddr+" port="+clientPort;
        return result;
    }
        
    /**
     * 添加跟踪的对象
     * @param traceId
     * @param clientAddr
     * @param clientPort
     * @return 提示信息
     */
    public static String addSocketTrace(String traceId,String clientAddr,int clientPort){
        String result = "";
    	ITraceManager manager = getTraceManager(traceId);
        if (manager == null) {
        	result = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.no_trace_object",new String[]{traceId});
    		return result;
    	}
    	// Checked before the listener is built because the TraceSocketListener constructor opens
    	// the connection at once; a duplicate host and port is rejected without connecting.
    	if(manager.haveSocketListener(clientAddr,clientPort)){
        	result=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.repeat_trace",new String[]{traceId});
        	return result;
    	}
    	
    	// If the connection fails inside the constructor the listener is still added; its first
    	// print returns false and the manager then removes it.
    	if(manager.addTraceListener(new TraceSocketListener(traceId,clientAddr,clientPort))){
    		result=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.begin_trace",new String[]{traceId});
    	}else{
    		result=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.trace_error",new String[]{traceId});
    	}
        return result;
    }
    
    
    /**
     * @return 获得tracelist的名称
     */
    public static String[] getTraceIds(){
        // Copies the keys into a TreeMap so the ids come back in ascending string order.
        String[] ids = (String[])m_TraceList.keySet().toArray(new String[0]);
        
        TreeMap map = new TreeMap();
        for(int i = 0;i < ids.length; i ++){
            map.put(ids[i],ids[i]);
        }
        
        return (String[])map.keySet().toArray(new String[0]);
    }
    
    /**
     * Backs the read-only "traceNames" MBean attribute: sorted ids joined by newlines, an empty
     * string when no manager is registered.
     */
    public String getTraceNames(){
        String[] list = getTraceIds();
        StringBuilder buffer = new StringBuilder();
        for(int i = 0;i < list.length; i ++){
            if(i > 0){
                buffer.append("\n");
            }
            buffer.append(list[i]);
        }
        
        return buffer.toString();
    }
    
    
    /**
     * 构造要管理的属性
     */
    protected void buildDynamicMBeanInfo() {
        String tracelist = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.trace_menu");
        String showAllTrace=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.show_all_traces",new String[]{"TraceIds"});
        String startLog4jTrace=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.start_special_tracker",new String[]{"Log4j"});
        String startSocketTrace=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.start_special_tracker",new String[]{"Socket"});
        String traceName=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.trace_name");
        String clientAddr=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.client_addr");
        String clientPort=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.trace.client_port");
        
        // One readable, non-writable attribute and three operations are published;
        // removeSocketTrace and the manager-creation methods are not listed among the operations.
        MBeanAttributeInfo[] dAttributes = new MBeanAttributeInfo[1];        
        dAttributes[0] = new MBeanAttributeInfo(
                "traceNames", "java.lang.String",  
                tracelist, true, false, false);
        
        MBeanOperationInfo[] dOperations = new MBeanOperationInfo[3];
        dOperations[0] = new MBeanOperationInfo("getTraceIds",showAllTrace, null,
                                                "String[]", MBeanOperationInfo.ACTION);
            
        MBeanParameterInfo[] log4j = new MBeanParameterInfo[1];
        log4j[0] = new MBeanParameterInfo("traceId", "java.lang.String",traceName);
        dOperations[1] = new MBeanOperationInfo("addLog4jTrace",startLog4jTrace,log4j, "String", MBeanOperationInfo.ACTION); 
        
        MBeanParameterInfo[] socket = new MBeanParameterInfo[3];
        socket[0] = new MBeanParameterInfo("traceId", "java.lang.String",traceName);
        socket[1] = new MBeanParameterInfo("clientAddr", "java.lang.String",clientAddr);
        socket[2] = new MBeanParameterInfo("clientPort", "int",clientPort);
        dOperations[2] =
                new MBeanOperationInfo("addSocketTrace", startSocketTrace,
                                       socket, "String", MBeanOperationInfo.ACTION); 
        // Built from the class name and the localized menu title; constructors and notifications
        // are left null.
        dMBeanInfo = new MBeanInfo(this.getClass().getName(), tracelist, dAttributes, null, dOperations, null);
    }
    

}
