/*
 * Collects monitor records, updates statistics for each finished call, and queues records for
 * periodic publishing. recordMonitorData updates StatManagerFactory for AFTER-type records and,
 * only when a filter factory was loaded, appends the record to currentDataList. A daemon timer
 * calls run every 15 seconds. run swaps the two static lists, keeps the records that filterFactory
 * accepts, and hands them to MonitorRuleFilterManager, which passes them to every registered rule
 * filter. If the factory lookup fails, statistics are still kept but nothing is queued or posted.
 */
package com.ai.appframe2.monitor.poster;

import com.ai.appframe2.monitor.MonitorUtil;
import com.ai.appframe2.monitor.poster.filter.MonitorRuleFilterManager;
import com.ai.appframe2.monitor.stat.StatManagerFactory;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MonitorrDataPostCenter extends TimerTask {
  private static transient Log log = LogFactory
      .getLog(MonitorrDataPostCenter.class);  
  //MonitorPostFactory用来获得poster参数的。
  private static MonitorPostFactory postFactory = null; 
  //MonitorFilterFactory用来获得filter参数的。
  private static MonitorFilterFactory filterFactory = null;
  //使用两个list来保存接收到的MonitorDataRawStruct 的数据。一个用来做当前接收到的数据队列，另一个用来做处理队列的暂存。
  private static List currentDataList = Collections.synchronizedList(new ArrayList());
  private static List oldDataList = Collections.synchronizedList(new ArrayList());

  //定时器。
  private static Timer timer = null;
  static{
	// If the service lookup throws, only a log entry is written and filterFactory stays null,
	// which leaves the timer unscheduled and makes recordMonitorData skip queueing.
	try {
	  filterFactory = (MonitorFilterFactory)ServiceFactory.getService("com.ai.appframe.monitor.MonitorFilterFactory");
	}catch(Throwable e){
	  log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.get_filter_data_error")); 
	}

	if(filterFactory != null){
	  // The timer thread is a daemon, so it does not keep the JVM alive; the first run is 15000 ms
	  // after class load, then every 15000 ms.
	  timer = new Timer(true);
      long period = 15000;
      timer.schedule(new MonitorrDataPostCenter(),period,period);    	
	}
  }

  /**
   * 对外调用的接口。用来放入待发布的monitor数据。
   * @param data
   */
  public static void recordMonitorData(MonitorDataRawStruct data) {
	// Only AFTER-type records feed the statistics; elapsed time is finishTime minus startTime,
	// e.g. 1200 and 1450 give 250, and the parent statement is passed as an empty string when the
	// call has no parent.
	if(MonitorPostFactory.HANDLETYPE_AFTER==data.getHandleType()){
      String parentStatement ="";
      if(data.getCallInfo().getParent()!=null){
    	parentStatement = data.getCallInfo().getParent().getStatement();
       }
	  // A record with a non-null exception is counted as a failure, otherwise as a success.
	  if(data.getException()==null)
	  StatManagerFactory
		  .getInstance()
		  .addSuccessStatRecord(
				  data.getCallInfo().getStatement(), data.getCallInfo().getMonitorDataType(),
				  data.getFinishTime()-data.getStartTime(),parentStatement);
	  else StatManagerFactory
		  .getInstance()
		  .addFailStatRecord(
				  data.getCallInfo().getStatement(), data.getCallInfo().getMonitorDataType(),
				  data.getFinishTime()-data.getStartTime(),parentStatement);
	}
	// Statistics above are recorded whether or not filterFactory exists; only the queueing for
	// posting depends on it.
	if(filterFactory == null){ return; }
	try{
	 currentDataList.add(data);
    }catch(Throwable e){
	  e.printStackTrace();
    } 
  }

  /**
   * 定时器触发器。每次定时器到指定时间点，自动调用这里进行发布。
   * 发布需要用采用后台线程发布使用的对象是currentDataList。
   */
  public synchronized void run() {
	// The monitoring flag is switched off when a run starts and nothing in this method switches it
	// back on.
	if(MonitorUtil.isMonitoring()){
	  MonitorUtil.setMonitoring(false); //设置为非监控状态，然后再发布数据。
	}
	if(currentDataList.size()==0){ return; } //如果当前没有监控产生数据，就不用做了，直接退出。
	// After the swap, new records go into the emptied list while the full one is processed; if
	// more than 5000 records arrived during processing, the loop runs again at once instead of
	// waiting 15 seconds.
	do{
      synchronized (this) { //交换currentDataList和oldDataList对象。
  	    List tmpList = currentDataList;
  	    currentDataList= oldDataList;
        oldDataList = tmpList;
      }
  	  // A failure in filtering or posting is printed and logged but does not stop the loop.
  	  try {
	      filterAndPostData(oldDataList);
  	  } catch (Exception ex) {
		ex.printStackTrace();
		log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.send_data_error"), ex);
  	  }finally{
  		// The cleared list becomes the receiving list on the next swap, so skipping the clear
  		// would post the same records again.
  		oldDataList.clear(); //一定要保证clear（）。
  	  }
	} while(currentDataList.size()>5000) ;
  }
  
  /**
   * Scans from the last element to the first, so accepted records reach the rule filters in
   * reverse arrival order; the logged count is the number that passed filterFactory, not the size
   * of dataList.
   */
  private void filterAndPostData(List dataList) throws Exception {
	List list = new ArrayList();
	//通过后台的filter过滤器，判断每条过滤数据是否需要保存
	for (int i = dataList.size() - 1; i >= 0; i--) {
      MonitorDataRawStruct data = (MonitorDataRawStruct) dataList.get(i);
	  if (isMonitorDataValid(data)) {
		list.add(data);
	  }
	}                                     
	  
	// An empty array is still handed to filterAndPostAll when no record passes.
	MonitorDataRawStruct[] datas = (MonitorDataRawStruct[]) list.toArray(new MonitorDataRawStruct[0]);
	//根据数据过滤规则来取得指定规则的数据并通过指定策略输出。
	MonitorRuleFilterManager.filterAndPostAll(datas);
	if(log.isInfoEnabled()){
	  log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.send_data_record", new String[]{String.valueOf(datas.length)}));
	}

  }

  /**
   * Only reached from the timer, which is scheduled only when filterFactory is non-null.
   */
  private boolean isMonitorDataValid(MonitorDataRawStruct data) {
    return filterFactory.judgeMonitorDataValid(data);
  }

}
