/*
 * Holds one trace source's listeners in an array that is replaced, not edited in place, on each
 * add or remove. printTraceInfo sends each line to every listener and removes any that reports no
 * output; removing the last listener, or calling setTrace(false), clears the isTrace flag.
 * addTraceListener refuses a listener that an existing one reports as a repeat.
 */
package com.ai.appframe2.monitor.trace;

import java.util.ArrayList;
import java.util.List;

/**
 * ITraceManager缺省的实现。
 */
class TraceManagerImpl implements ITraceManager
{    
	private String id;
	private boolean isTrace=false;
	private String name;
	private String type;
	ITraceListener[] listeners=new ITraceListener[0];

	public TraceManagerImpl(String aName,String aType){
	    name=aName;
        type=aType;
		// Id is type, colon, name, matching the key the factory registers under.
		id=type+":"+name;
	}
	
	/**
     * 获得当前跟踪管理器的ID
     * @return 当前跟踪管理器的ID
     */
	public String getId(){
	    return id;
	}
	
	/**
     * 获得当前跟踪管理器的服务器端是否被跟踪
     * @return 当前跟踪管理器的服务器端是否被跟踪
     */
	public boolean isTrace(){
	    return isTrace;
	}
	
	/**
     * 把被跟踪的信息发布出来
     * @param content 跟踪的信息
     */
	public boolean printTraceInfo(String content){	    
		try {
		    // Clears the flag when nothing is listening, but the method still returns true.
		    if(listeners.length == 0){
		        isTrace = false;
		    }
			// Walks from the end so that removing entry i, which rebuilds the array without it,
			// leaves the entries below i at the same indexes.
			for(int i = listeners.length - 1;i >= 0;i --){
				if(!listeners[i].printTraceInfo(content)){
					removeTraceListener(listeners[i]);
				}
			}
		} catch (Throwable e) {
		}
		return true;
	}
    
    /**
     * 打开或关闭跟踪
     */
    public void setTrace(boolean aIsTrace){
        isTrace = aIsTrace;
        // Turning tracing off stops each listener and empties the array; turning it on only sets
        // the flag and attaches nothing.
        if(!isTrace){
            for(int i = 0;i < listeners.length;i ++){
                listeners[i].stopTrace();
            }
            listeners = new ITraceListener[0];
        }
    }

	
	/**
     * 把被跟踪的对象放入到列表中。
     * @param listener 被跟踪的对象
     * @return 放入列表是否成功
     */
	public boolean addTraceListener(ITraceListener listener){
		synchronized(this){
			ITraceListener[] result = new ITraceListener[listeners.length+1];
			for(int i = 0;i < listeners.length;i ++){
				// The repeat test is asked of each existing listener with the new one as argument;
				// with [A,B] and a new C, C is appended as the third entry only if neither A nor B
				// calls it a repeat.
				if(listeners[i].isRepeat(listener)){
					return false;
				}
				result[i] = listeners[i];
			}
			result[result.length - 1] = listener;
			listeners = result;			
			this.isTrace = true;
		} 
		return true;
	}
    
    
    /**
     * 删除跟踪对象，假如没有对象了将自动停止跟踪。
     * @param listenerId 被跟踪对象的hashCode
     */
    public void removeTraceListener(int listenerId){
        synchronized(this){
            List result = new ArrayList();
            for(int i = 0;i < listeners.length;i ++){
                // Matches by hashCode, so every listener sharing that value is stopped and
                // dropped.
                if(listeners[i].hashCode() == listenerId){
                    listeners[i].stopTrace();
                } else{
                    result.add(listeners[i]);
                }
            }
            listeners = (ITraceListener[])result.toArray(new ITraceListener[0]);
            if(listeners.length == 0){
                isTrace = false;
            }
        }
    }
    
    /**
     * 删除对应的socket监听器
     * @param aHostName
     * @param aPort
     */
    public boolean removeSocketListener(String aHostName,int aPort){
        synchronized(this){
            List result = new ArrayList();
            for(int i = 0;i < listeners.length;i ++){
                if(listeners[i] instanceof TraceSocketListener && ((TraceSocketListener)listeners[i]).isSame(aHostName,aPort)){
                	listeners[i].stopTrace();
                } else{
                    result.add(listeners[i]);
                }
            }
            listeners = (ITraceListener[])result.toArray(new ITraceListener[0]);
            if(listeners.length == 0){
            	isTrace = false;
            }
        }
        return true;    	
    }
    
    
    /**
     * 是否含有跟踪的SocketListener。
     * @param aHostName
     * @param aPort
     */
    public boolean haveSocketListener(String aHostName,int aPort){
    	// Matches only socket listeners, host compared case-insensitively and port exactly, via
    	// isSame.
    	for(int i = 0;i < listeners.length;i ++){
    		if(listeners[i] instanceof TraceSocketListener && ((TraceSocketListener)listeners[i]).isSame(aHostName,aPort)){
    			return true;
    		}
    	}
    	return false;    	
    }
    
    
    /**
     * 删除跟踪对象，假如没有对象了将自动停止跟踪。
     * @param listener 被跟踪的对象
     */
    public void removeTraceListener(ITraceListener listener){
        synchronized(this){
            List result = new ArrayList();
            for(int i = 0;i < listeners.length;i ++){
                // Uses equals, which neither listener class here overrides, so only that same
                // object is stopped and removed.
                if(listeners[i].equals(listener)){
                	listeners[i].stopTrace();
                } else{
                    result.add(listeners[i]);
                }
            }
            listeners = (ITraceListener[])result.toArray(new ITraceListener[0]);
            if(listeners.length == 0){
            	isTrace = false;
            }
        }
    }
}
