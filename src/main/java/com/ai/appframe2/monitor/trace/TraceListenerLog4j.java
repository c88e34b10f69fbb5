/*
 * Forwards each trace line to a commons-logging Log named after the trace id, and treats any other
 * instance of this class as a duplicate, so a manager holds at most one of them.
 */
package com.ai.appframe2.monitor.trace;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Log4j的实现类。把trace的信息发送到了Log4j中去。
 */
class TraceListenerLog4j implements ITraceListener{
    Log logTrace=null;

        
    public TraceListenerLog4j(String id) {      
        logTrace=LogFactory.getLog(id) ;       
    }  
    
    /**
     * 通知trace的信息。
     * @param content trace的字符串信息
     * @return 是否有输出（假如没有客户端在监听，将返回false。）
     */
    public boolean printTraceInfo(String content) {        
        // Logs at error level; always returning true means the manager never drops this listener
        // because of a print.
        logTrace.error(content);
        return true;
    }
    
    /**
     * 是否已经结束了跟踪。假如是，应该把该listener删除掉。
     * @return 是否已经结束了跟踪
     */
    public boolean stopTrace() {
        return true;
    }
    
    /**
     * 是否和给定的trace（DB，Socket，Log4j等）相同
     * @param listener
     * @return 是否和给定的trace相同（假如相同，则认为指定的trace是重复的trace。）
     */
    public boolean isRepeat(ITraceListener listener) {
        if(listener instanceof TraceListenerLog4j){ 
            return true;
        }
        return false;
    }   

   
}
