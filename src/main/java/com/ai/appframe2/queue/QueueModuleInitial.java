/*
 * Registers this object as a JMX MBean and builds queues from an XML element, either given through
 * setConfigData or read from the file named by setConfigFile, so one of them must be set before
 * initial() runs. Each queue element becomes a Queue held both in this instance's list and in a
 * cache-backed map shared by all instances and keyed by bean name, which the static lookups read.
 * After building, a background thread starts the schedule of each queue that reports itself
 * started. Queues can also be added at runtime through the MBean operation, and the current state
 * can be written back as XML to the config file.
 */
package com.ai.appframe2.queue;

import com.ai.appframe2.common.AIRootConfig;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.jmx.AIMBeanBase;
import com.ai.appframe2.jmx.MBeanManager;
import com.ai.appframe2.module.ModuleInitial;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.XmlUtil;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class QueueModuleInitial extends AIMBeanBase implements ModuleInitial {
	private static transient Log log = LogFactory.getLog(QueueModuleInitial.class);
	public QueueModuleInitial() {
	}

	/**
	 * Shared by every instance and keyed by queue bean name; a queue whose bean name is already
	 * present replaces the earlier entry.
	 */
	private static Map S_ALL_QUEUES = ServiceManager.getCacheManager().getMap(
			"com.ai.appframe2.queue.QueueModuleInitial.S_ALL_QUEUES");

	/**
	 * Static, so the suffix added in initial() when the name is taken stays in effect for every
	 * later instance.
	 */
	public static String name = "Appframe:name=QueueManager";

	private String configFile;

	/**
	 * Takes precedence over configFile in initial(), and while set it makes save2ConfigFile refuse
	 * to write.
	 */
	private Element configData;
	/**
	 * Raw data source name handed to each Queue; getDatasource returns a descriptive form instead.
	 */
	private String datasource;

	/**
	 * Queues of this instance in creation order; read by the scheduling thread and by
	 * createElement.
	 */
	private List queueMBeans;

	// 获取指定队列名称的队列
	public static IQueue getQueue(String mBeanName) {
		// Returns null when no queue has that bean name.
		return (IQueue) S_ALL_QUEUES.get(mBeanName);
	}

	// 获取所有的队列
	public static IQueue[] getQueues() {
		// Returns a snapshot array in the map's iteration order.
		return (IQueue[]) S_ALL_QUEUES.values().toArray(new IQueue[0]);
	}

	public static void main(String[] args) throws Exception {
		ServiceFactory.getSeviceIds("");
	}

	// 从ConfigData或者ConfigFile中初始化
	public void initial() {
		// A second registration under the same name becomes "Appframe:name=QueueManager_" followed
		// by the absolute hash of the name.
		if (MBeanManager.isExist(name))
			name = name + "_" + Math.abs(name.hashCode());
		MBeanManager.registerMBean(name, this);
		//如果定义了configData,直接用它初始化
		if (configData != null) {
			log.warn(AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueModuleInitial.init_warn"));
			this.initial(configData);
			return;
		}else{
			if (configFile == null) {
				// With neither source set, no queues are built, though the MBean stays registered.
				log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueModuleInitial.queue_notset_error"));
				return;
			}
			try {
				InputStream in = AIRootConfig.getConfigInfo(configFile);
				Element root = XmlUtil.parseXml(in);
				this.initial(root);
				return;
			} catch (Exception ex) {
				// Read or parse failures surface as an unchecked exception after the MBean is
				// already registered.
				throw new RuntimeException("ERROR:QUEUE-ParseConfigXml :"
						+ ex.getMessage(), ex);
			}
		}
	}

	public void initial(Element aConfigData) {
		// The datasource element is optional; when absent, the current value (for example from
		// setDatasource) is kept.
		Element dsElement = (Element)aConfigData.element("datasource");
		if(dsElement!=null){
			datasource = dsElement.getTextTrim();
		}
		//创建队列对象
		List queueElements = (List)aConfigData.elements("queue");
		// Replaces this instance's list, while queues from an earlier call stay in the shared map.
		queueMBeans = new ArrayList();
		for (int i = 0; i < queueElements.size(); i++) {
			// The index passed is the shared map's size, so it counts queues of all instances:
			// with 3 already mapped, the next queue gets 3.
			Queue queue = new Queue(datasource, S_ALL_QUEUES.size(), (Element) queueElements.get(i));
			queueMBeans.add(queue);
			S_ALL_QUEUES.put(queue.getBeanName(), queue);
		}
		// Scheduling runs asynchronously, so initial returns before any queue has started.
		loadQueueSchedule();
		log.info(this);
	}

	// 手动配置队列
	public String createNewQueue(String taskTypeName, String aCenterId) {
		if (queueMBeans == null)
			queueMBeans = new ArrayList();
		// A blank name returns an error string instead of throwing, which suits JMX callers.
		if (taskTypeName == null || taskTypeName.trim().length() == 0) {
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueModuleInitial.no_tasktype");
			return "ERROR:QUEUE-NullTaskTypeName "+msg;
		}
		// Unlike initial(Element), the index here is this instance's list size.
		Queue queue = new Queue(datasource, taskTypeName, aCenterId, queueMBeans.size());
		queueMBeans.add(queue);
		S_ALL_QUEUES.put(queue.getBeanName(), queue);
		// The new queue is not scheduled here, and it is only written to disk by save2ConfigFile.
		return AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueModuleInitial.new_queue",new String[]{queue.getBeanName()});
	}

	// 保存配置文件到文件中
	public String save2ConfigFile() {
		if (configData != null)
			return "ERROR:QUEUE-CannotSaveConfigInfo:configData cannot persisted ";
		if (configFile == null)
			return "ERROR:QUEUE-CannotSaveConfigInfo: not set configFile";
		URL configFileURL = null;
		String tmpFileName;
		try {
			// A file found as a resource is overwritten at its resolved path; otherwise configFile
			// is used as a file system path, relative paths resolving against the working
			// directory.
			configFileURL = Util.getResource(QueueModuleInitial.class,
					configFile);
			FileWriter writer = null;
			if (configFileURL == null) {
				writer = new FileWriter(configFile);
				tmpFileName = configFile;
			} else {
				writer = new FileWriter(configFileURL.getFile());
				tmpFileName = configFileURL.getFile();
			}
			XmlUtil.writerXml(writer, createElement());
			writer.close();
		} catch (Exception ex) {
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueModuleInitial.save_error");
			// Reports whichever path the write was attempted on.
			String failedFile = (configFileURL == null) ? configFile : configFileURL.getFile();
			log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueModuleInitial.queue_save_error",new String[]{msg + failedFile}), ex);
			return "ERROR:QUEUE-Save2ConfigFile " + msg
					+ failedFile;
		}
		return  AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueModuleInitial.save_ok",new Object[]{tmpFileName});
	}

	/**
	 * The thread walks queueMBeans as it stands when it runs, skipping queues that are not marked
	 * to start.
	 */
	protected void loadQueueSchedule() {
			new Thread(new Runnable() {
				public void run() {
					for (int i = 0; i < queueMBeans.size(); i++) {
						Queue queue = (Queue) queueMBeans.get(i);
						if (!queue.isStart()) {
							log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.queue.QueueModuleInitial.queue_not_start", new String[]{queue.getTaskTypeName()}));
						}else{
							queue.startSchedule();
						}
					}
				}
			}).start();

	}

	/**
	 * Produces the same shape initial(Element) reads, so the output can be loaded back; the
	 * datasource element is always emitted, empty when no name is set.
	 */
	public Element createElement() {
		Element e = XmlUtil.createElement("configdata", "");
		Element tmpe = XmlUtil.createElement("datasource", "");
		if (datasource != null) {
			tmpe.setText(datasource);
		} 
		e.add(tmpe);
		if (queueMBeans != null)
			for (int i = 0; i < queueMBeans.size(); i++)
				e.add(((Queue) queueMBeans.get(i)).createElement());
		return e;
	}

	public String toString() {
		return XmlUtil.formatElement(createElement());
	}

	public String getDatasource() {
		// Returns the described form, while setDatasource takes the raw name.
		return QueueUtil.getDataSourceInfo(datasource);
	}

	public java.util.List getQueueMBeans() {
		return queueMBeans;
	}

	public String getConfigFile() {
		return configFile;
	}

	public URL getConfigFileURL() {
		return Util.getResource(QueueModuleInitial.class, configFile);
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	public void setQueueMBeans(java.util.List queueMBeans) {
		this.queueMBeans = queueMBeans;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	public void setConfigData(Element aConfigData) {
		configData = aConfigData;
	}

    /**
     * Exposes one read/write attribute and one operation; reading the attribute goes through
     * getDatasource, so it yields the described form.
     */
    protected void buildDynamicMBeanInfo(){
        MBeanAttributeInfo[] dAttributes = new MBeanAttributeInfo[1];
        dAttributes[0] = new MBeanAttributeInfo(
        "datasource",
        "java.lang.String",
        "DataSource",
        true,
        true,
        false);
        MBeanOperationInfo[] dOperations = new MBeanOperationInfo[1];
        dOperations[0] = new MBeanOperationInfo(
        "createNewQueue",
        "create new queue",
        new MBeanParameterInfo[]{
                new MBeanParameterInfo("taskTypeName", "java.lang.String", "task type"),
                new MBeanParameterInfo("aCenterId", "java.lang.String", "center id")},
        "String",
        MBeanOperationInfo.ACTION);
        dMBeanInfo=new MBeanInfo(
        this.getClass().getName(),
        "queue define",
        dAttributes,
        null,
        dOperations,
        null);
    }

}
