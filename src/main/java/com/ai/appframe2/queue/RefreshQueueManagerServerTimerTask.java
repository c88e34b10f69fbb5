/*
 * Each run marks the timer thread as belonging to the manager's center, when one is set, and opens
 * a monitored call under a key built from the local IP, the thread name and a per-task run
 * counter. It then asks the manager to refresh its schedule server. The finally block clears the
 * call context and pops the center info, so none of this thread-bound state carries into the next
 * run on the same timer thread.
 */
package com.ai.appframe2.queue;

import com.ai.appframe2.bo.SysdateManager;
import com.ai.appframe2.monitor.CallInfo;
import com.ai.appframe2.monitor.CallManager;
import com.ai.appframe2.monitor.ClientInfo;
import com.ai.appframe2.multicenter.CenterFactory;

import java.util.TimerTask;

class RefreshQueueManagerServerTimerTask extends TimerTask {
	QueueManager manager;
	int sequence = 0;
	
	CallInfo parentCallInfo = new CallInfo(
			"com.ai.appframe2.queue.RefreshQueueManagerServerTimerTask.run", null);
	
	public RefreshQueueManagerServerTimerTask(QueueManager aManager){
		manager = aManager;
	}
	
	public void run() {
		try {
			if (manager.centerInfo != null) {
				CenterFactory.pushCenterInfoDirect(manager.centerInfo);
			}

			String ip = CallManager.getLocalHostIP();
			// The counter goes up once per run, so on its third run in a thread named T the key
			// becomes ip_QS_REFRESH_T_3.
			String logPK = ip + "_QS_REFRESH_"
					+ Thread.currentThread().getName() + "_";
			long startTime = SysdateManager.getCurrentTimeMillis();
			sequence++;
			ClientInfo clientinfo = new ClientInfo();
			clientinfo.setClientIP(ip);
			clientinfo.setCallPK(logPK + sequence);
			clientinfo.setStartTime(startTime);
			CallManager.setClientInfo(clientinfo);
			CallManager.pushCall(parentCallInfo);
			
			manager.refreshScheduleServer();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			CallManager.clear();
			if (manager.centerInfo != null){
				CenterFactory.popCenterInfo();
			}
		}
	}

}
