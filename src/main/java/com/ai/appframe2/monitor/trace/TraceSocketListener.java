/*
 * Streams trace lines over a TCP connection opened in the constructor, one "threadName:content"
 * line per call, flushed at once. A failed connect or write leaves the writer null, so later
 * prints return false and the owning manager drops the listener; stopTrace sends "offline" and
 * closes the socket.
 */
package com.ai.appframe2.monitor.trace;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.net.Socket;

/**
 * 通过socket把跟踪的信息返回到客户端
 */
public class TraceSocketListener implements ITraceListener
{
	BufferedWriter writer;
	Socket socket;
	String name;
	String hostName;
	int port;
    
    public static void main(String[] args) throws Exception{
		// Connects to the given host and port and sends the lines "line0" through "line99".
		TraceSocketListener l = new TraceSocketListener("qh","localhost",2187);
		for(int i = 0;i < 100;i ++){
			l.printTraceInfo("line" + i);
		}
	}
    
    
    public TraceSocketListener(String aName,String aHostName,int aPort) {
		try{
			name = aName;
			hostName = aHostName;
			port = aPort;
			socket = new Socket(hostName,port);
			// A ten-character buffer; writeContent flushes after every line anyway.
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()),10);
		}catch(Throwable ex){
		    ex.printStackTrace();
		}
    }

	public boolean isSame(String hostName,int aPort) {
		if(this.hostName.equalsIgnoreCase(hostName) && port == aPort){
			return true;
		}
		return false;
	}
          

    /**
     * 通知trace的信息。
     * @param content trace的字符串信息
     * @return 是否有输出（假如没有客户端在监听，将返回false。）
     */
    public synchronized boolean printTraceInfo(String content) {
		try{
			if(writer == null){
				return false;
			}
			writer.write(Thread.currentThread().getName());
			writer.write(":");
			writeContent(content);
			return true;
		}catch(Throwable ex){
			// Any write failure stops the listener, so it will not be written to again.
			stopTrace();
			return false;
		}
	}
	
	protected void writeContent(String s) throws Exception{
		writer.write(s);
		writer.write("\n");
		writer.flush();
	}

    
    /**
     * 是否已经结束了跟踪。假如是，应该把该listener删除掉。
     * @return 是否已经结束了跟踪
     */
    public boolean stopTrace() {
		try{
			try{
				writeContent("offline");
			}catch(Throwable e){
			}
			// Cleared after the farewell write so later prints return false; after a failed
			// connect the socket is null and close throws, which the outer catch absorbs.
			writer = null;
			socket.close();
		}catch(Throwable ex){
		}
		return true;
	}
    
    
    /**
     * 是否和给定的trace（DB，Socket，Log4j等）相同
     * @param listener
     * @return 是否和给定的trace相同（假如相同，则认为指定的trace是重复的trace。）
     */
    public boolean isRepeat(ITraceListener listener) {
		if(listener instanceof TraceSocketListener){
			TraceSocketListener tmp = (TraceSocketListener)listener;
			if(this.hostName.equalsIgnoreCase(tmp.hostName) &&
					this.port == tmp.port){
				return true;
			}
		}
		return false;
	}   
}
