package com.ai.appframe2.monitor.trace;

/**
 * 跟踪管理器
 */
public interface ITraceManager
{
    /**
     * 获得当前跟踪管理器的ID
     * @return 当前跟踪管理器的ID
     */
	public String getId();
	
	/**
     * 获得当前跟踪管理器的服务器端是否被跟踪
     * @return 当前跟踪管理器的服务器端是否被跟踪
     */
	public boolean isTrace();
	
	/**
     * 把被跟踪的信息发布出来
     * @param content 跟踪的信息
     */
	public boolean printTraceInfo(String content);
	
	
	/**
     * 打开或关闭跟踪
     */
	public void setTrace(boolean aIsTrace);

	
	/**
     * 把被跟踪的对象放入到列表中。
     * @return 放入列表是否成功
     */
	public boolean addTraceListener(ITraceListener listener);
	
	
	/**
     * 删除跟踪对象，假如没有对象了将自动停止跟踪。
     * @param listenerId 被跟踪对象的hashCode
     */
	public void removeTraceListener(int listenerId);
	
	
	/**
     * 删除跟踪对象，假如没有对象了将自动停止跟踪。
     * @param listener 被跟踪的对象
     */
	public void removeTraceListener(ITraceListener listener);
	
	
	/**
     * 删除对应的socket监听器
     * @param aHostName
     * @param aPort
     */
	public boolean removeSocketListener(String aHostName,int aPort);
	
	
	/**
     * 是否含有跟踪的SocketListener。
     * @param aHostName
     * @param aPort
     */
	public boolean haveSocketListener(String aHostName,int aPort);
}
