package com.ai.appframe2.monitor.trace;

/**
 * 跟踪监听器。用来监听trace的事件。
 */
public interface ITraceListener
{
    /**
     * 通知trace的信息。
     * @param content trace的字符串信息
     * @return 是否有输出（假如没有客户端在监听，将返回false。）
     */
    public boolean printTraceInfo(String content);
    
    /**
     * 是否和给定的trace（DB，Socket，Log4j等）相同
     * @param listener
     * @return 是否和给定的trace相同（假如相同，则认为指定的trace是重复的trace。）
     */
    public boolean isRepeat(ITraceListener listener);
    
    
    /**
     * 是否已经结束了跟踪。假如是，应该把该listener删除掉。
     * @return 是否已经结束了跟踪
     */
    public boolean stopTrace();
}
