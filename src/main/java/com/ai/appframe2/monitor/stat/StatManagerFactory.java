/*
 * Collects per-name request statistics and can pass finished statistic periods to a persistence
 * service. It is a singleton that registers itself as a JMX MBean. Records for a registered type
 * create or reuse one StatManagerImpl per statement name. The factory keeps these managers in a
 * name map and a type-to-names map, both taken from the cache manager and locked on the name map
 * when written. Each manager schedules its own StatTimerTask on the shared Timer and hands each
 * closed StatItem back to persistent(). persistent() queues the item, and StatPersistentTimerTask
 * flushes the queue through post2Persistent() once initial() has found the persistence service.
 */
package com.ai.appframe2.monitor.stat;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.jmx.AIMBeanBase;
import com.ai.appframe2.jmx.MBeanManager;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 统计功能管理类
 * 1. 作为所有统计管理对象的Factory
 * 2. 获取所有的统计信息名称
 * 3. 作为持久化功能入口，把持久化功能有此类来处理
 * 4. 定时检查并持久化统计信息
 */
public class StatManagerFactory extends AIMBeanBase implements IStatManagerFactory {
    private static transient Log log = LogFactory.getLog(StatManagerFactory.class);

    /**
     * Created eagerly when the class loads, so the constructor's MBean registration happens before
     * initial() is called.
     */
    private static StatManagerFactory m_instance = new StatManagerFactory();

    /**
     * Items queued by persistent() since the last flush; post2Persistent() swaps this reference
     * with oldDataList, so the field cannot be final.
     */
    private static List currentDataList = Collections.synchronizedList(new ArrayList()); //当前持久化数据存储队列
    /**
     * Swap partner of currentDataList; post2Persistent() clears it after each save, so it is empty
     * between flushes.
     */
    private static List oldDataList = Collections.synchronizedList(new ArrayList()); //历史持久化数据存储队列

    /**
     * In milliseconds (10 s). setDefaultPeriod takes seconds; the value is read only when a
     * manager is created, so a change affects later managers only.
     */
    private long statPeriod = 10 * 1000; //默认的统计周期

    /**
     * In milliseconds, and read only when initial() schedules the flush task, so a change made
     * after initial() does not alter the running schedule.
     */
    private long persistentPeriod = 15 * 1000; //默认的持久化周期

    /**
     * In milliseconds. A permission-stoppable manager that has had no data for longer than this is
     * removed by its own statRun().
     */
    private long removeStatManagerPeriod = 120 * 1000; //删除StatManager的时间阀值(默认为120秒)

    /**
     * Held for callers of getTransactionConnName and exposed as a read-write JMX attribute.
     */
    private String transactionConnName = "MONITOR";

    /**
     * Types whose records addSuccessStatRecord and addFailStatRecord accept; key and value are
     * both the type string.
     */
    private Map statTypes = new HashMap(); //已注册的统计类型

    private long normalSpendTime = 3 * 1000; //缺省的正常耗时

    /**
     * Statement name to IStatManager; also the lock that create and remove operations take.
     */
    private Map m_statList = ServiceManager.getCacheManager().getMap("com.ai.appframe2.monitor.stat.StatManagerFactory.StatList");
    /**
     * Type to a TreeMap of name to name, so each type's names come out sorted.
     */
    private Map m_typeList = ServiceManager.getCacheManager().getMap("com.ai.appframe2.monitor.stat.StatManagerFactory.TypeList");

    /**
     * One timer runs both the persistence flush and every manager's StatTimerTask; it is created
     * in initial() or on first use in addTimerTask.
     */
    private Timer m_tj_timer = null;
    /**
     * Stays null if the service lookup fails, and persistent() then drops every item.
     */
    private IStatPersistent persistent = null;
    private boolean isPersistent = false;

    public static IStatManagerFactory getInstance() {
        return m_instance;
    }

    public StatManagerFactory() {
        //注册JMX
        MBeanManager.registerMBean("Appframe:name=StatManager", this);
    }

    /**
     * Looks up the persistence service. If found, the flush task first runs after persistentPeriod
     * and then every persistentPeriod.
     */
    public void initial() {
        try {
            persistent = (IStatPersistent) ServiceFactory.getService("com.ai.monitor.monitor.StatPersistent");
            if (persistent != null) {
                m_tj_timer = new Timer();
                m_tj_timer.schedule(new StatPersistentTimerTask(this), persistentPeriod, persistentPeriod);
            }
        }
        catch (Throwable e) {
            //不能找到服务，只记录错误
            log.error(e.getMessage());
        }

    }

    /**
     * 生成某类型的统计对象
     * 重名的统计对象抛出异常
     * @param statName 某类型统计对象名称
     * @return 统计对象
     */
    public IStatManager createStatManager(String statName, String statType, boolean aIsPermissionStop) {
        // Uses the factory defaults, both in milliseconds, which are current at the time of the
        // call.
        return this.createStatManager(statName, statType, this.statPeriod, this.normalSpendTime, aIsPermissionStop);
    }

    /**
     * Under the m_statList lock, rejects a name that already exists with a localized
     * RuntimeException. Otherwise it builds the manager and records it in both maps, creating the
     * type's TreeMap on first use.
     */
    public IStatManager createStatManager(String statName, String statType, long aStatPeriod, long aNormalSpendTime, boolean aIsPermissionStop) {
        IStatManager statImpl;
        synchronized (m_statList) {
            if (m_statList.containsKey(statName)) {
                String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.same_type_exception");
                throw new RuntimeException(msg);
            }
            else {
                // The constructor calls back into addTimerTask, so the new manager starts its
                // periods at once.
                statImpl = new StatManagerImpl(statName, statType, aStatPeriod, aNormalSpendTime, aIsPermissionStop);
                m_statList.put(statName, statImpl);

                Map types = (Map) m_typeList.get(statType);
                if (types == null) {
                    types = new TreeMap();
                    m_typeList.put(statType, types);
                }
                types.put(statName, statName);
            }
        }
        return statImpl;
    }

    /**
     * 通过名称获取已存在的统计对象
     * @param statName 统计对象名称
     * @return 统计对象,如果不存在则返回空
     */
    public IStatManager getStatManager(String statName) {
        // Returns null for an unknown name; the read takes no lock.
        IStatManager result = (IStatManager) m_statList.get(statName);
        return result;
    }

    /**
     * 设置统计周期
     * @param aPeriod 周期时间，为秒
     */
    public void setDefaultPeriod(long aPeriod) {
        // Converts seconds to milliseconds, e.g. 30 becomes 30000.
        this.statPeriod = aPeriod * 1000;
    }

    /**
     * 设置持久化周期
     * @param aPeriod 周期时间，为秒
     */
    public void setDefaultPersistentPeriod(long aPeriod) {
        // Converts seconds to milliseconds, e.g. 20 becomes 20000.
        this.persistentPeriod = aPeriod * 1000;
    }

    /**
     * 在基础统计中加入一个统计类型
     *
     */
    public String addStatType(String aType) {
        // Adding a type that is already present just overwrites the same entry.
        this.statTypes.put(aType, aType);
        return AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.add_type_success", new String[] { aType });
    }

    /**
     * @return 所有的统计类型
     */
    public String getStatTypes() {
        // The order follows HashMap iteration and is not sorted; with no types the result is an
        // empty string.
        String[] types = (String[]) this.statTypes.keySet().toArray(new String[0]);
        String result = "";
        for (int i = 0; i < types.length; i++) {
            if (i > 0) result += ",";
            result += types[i];
        }
        return result;
    }

    /**
     * 在基础统计中删除一个统计类型及类型下所有的统计名称
     *
     */
    public String removeStatType(String aType) {
        // Unregisters the type first, so new records for it are ignored. Then it drops every
        // manager listed under the type.
        this.statTypes.remove(aType);

        Map statItems = (Map) m_typeList.remove(aType);
        int size = 0;
        if (statItems != null) {
            //删除自身统计
            size = statItems.size();
            // The values are names, so each one is removed from m_statList and its manager is
            // stopped, which cancels its timer task.
            for (Iterator it = statItems.values().iterator(); it.hasNext();) {
                IStatManager statManager = (IStatManager) m_statList.remove(it.next());
                statManager.stop();
            }
            statItems.clear();
        }
        // The message gets the type and the number of names removed, 0 if the type had none.
        return AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.del_type_success", new String[] { aType, String.valueOf(size) });
    }

    /**
     * Stops the manager before unmapping it so its timer task is cancelled; both map updates
     * happen under the m_statList lock. statRun() calls this when canStop() holds.
     */
    public void removeStatManager(IStatManager statManager) {
        statManager.stop();
        synchronized (m_statList) {
            m_statList.remove(statManager.getName());
            Map types = (Map) m_typeList.get(statManager.getType());
            types.remove(statManager.getName());
        }
    }

    /**
     * Double-checked lookup: the unlocked read serves existing names, and the re-check under the
     * lock makes two first records for one name share one manager. Managers made here are
     * permission-stoppable, so they are dropped after staying idle.
     */
    private IStatManager getAndCreateStatManager(String statName, String statType, long aStatPeriod, long aNormalSpendTime) {
        IStatManager result = (IStatManager) m_statList.get(statName);
        if (result == null) {
            synchronized (m_statList) {
                result = (IStatManager) m_statList.get(statName);
                if (result == null) {
                    result = new StatManagerImpl(statName, statType, aStatPeriod, aNormalSpendTime, true);
                    m_statList.put(statName, result);
                    Map types = (Map) m_typeList.get(statType);
                    if (types == null) {
                        types = new TreeMap();
                        m_typeList.put(statType, types);
                    }
                    types.put(statName, statName);
                }
            }
        }
        return result;
    }

    public void addFailStatRecord(String statement, String type, long aSpendTime, String parent) {
        // Records for unregistered types are silently discarded.
        if (!this.statTypes.containsKey(type)) return;
        //去掉URL参数进行统计
        if (type.equals("IE") || type.equals("ACTION") || type.equals("JSP")) {
            int point = statement.indexOf('?');
            if (point >= 0) statement = statement.substring(0, point);
        }
        IStatManager manager = this.getAndCreateStatManager(statement, type, this.statPeriod, this.normalSpendTime);
        manager.addFailNum(1, aSpendTime, parent);
    }

    public void addSuccessStatRecord(String statement, String type, long aSpendTime, String parent) {
        if (!this.statTypes.containsKey(type)) return;
        //去掉URL参数进行统计
        if (type.equals("IE") || type.equals("ACTION") || type.equals("JSP")) {
            int point = statement.indexOf('?');
            if (point >= 0) statement = statement.substring(0, point);
        }
        IStatManager manager = this.getAndCreateStatManager(statement, type, this.statPeriod, this.normalSpendTime);
        manager.addSuccessNum(1, aSpendTime, parent);
    }

    /**
     * Uses java.util.Timer.schedule(task, Date, period), a fixed-delay schedule. The first run is
     * one period from now, passed as a java.sql.Date (a java.util.Date subclass), and later runs
     * follow every period.
     */
    public void addTimerTask(TimerTask task, long period) {
        if (m_tj_timer == null) m_tj_timer = new Timer();
        m_tj_timer.schedule(task, new java.sql.Date(System.currentTimeMillis() + period), period);
    }

    //JMX管理接口
    public String[] getStatNames() {
        List result = new ArrayList();
        // Gathers names type by type; names within a type are sorted, but the order of the types
        // follows the cache map.
        for (Iterator it = m_typeList.values().iterator(); it.hasNext();) {
            Map tmpMap = (Map) it.next();
            result.addAll(tmpMap.keySet());
        }
        return (String[]) result.toArray(new String[0]);
    }

    public StatItem[] getLastStatItems(String statName, int num) {
        IStatManager manager = this.getStatManager(statName);
        // An unknown name yields an empty array rather than null.
        if (manager == null) return new StatItem[0];
        return manager.getLastStatItems(num);
    }

    /**
     * This and the following JMX operations return false for an unknown name and true after
     * delegating to the manager.
     */
    public boolean startStat(String statName) {
        IStatManager manager = this.getStatManager(statName);
        if (manager == null) return false;
        manager.start();
        return true;
    }

    public boolean stopStat(String statName) {
        IStatManager manager = this.getStatManager(statName);
        if (manager == null) return false;
        manager.stop();
        return true;
    }

    public boolean setPeriod(String statName, long aPeriod) {
        IStatManager manager = this.getStatManager(statName);
        if (manager == null) return false;
        manager.setPeriod(aPeriod);
        return true;
    }

    public boolean setCapacity(String statName, int aCapacity) {
        IStatManager manager = this.getStatManager(statName);
        if (manager == null) return false;
        manager.setCapacity(aCapacity);
        return true;
    }

    //持久化相关内容

    /**
     * 持久化统计数据
     * @param item 统计数据
     */
    public void persistent(StatItem item) {
        // An item is queued only when persistence is switched on, the service was found and the
        // item itself asks to be persisted.
        if (!this.isPersistent || persistent == null || !item.isNeedPersistent()) return;
        currentDataList.add(item);
    }

    public void setIsPersistent(boolean aIsPersistent) {
        this.isPersistent = aIsPersistent;
    }

    public boolean getIsPersistent() {
        return this.isPersistent;
    }

    public long getRemoveStatManagerPeriod() {
        return this.removeStatManagerPeriod;
    }

    public void setRemoveStatManagerPeriod(long value) {
        // Converts seconds to milliseconds, e.g. 300 becomes 300000; the getter returns
        // milliseconds.
        this.removeStatManagerPeriod = value * 1000;
    }

    public void setTransactionConnName(String value) {
        this.transactionConnName = value;
    }

    public String getTransactionConnName() {
        return this.transactionConnName;
    }

    /**
     * Synchronized so that two flushes cannot interleave their swaps. After the swap, producers
     * keep adding to the new current list while the old one is saved.
     */
    public synchronized void post2Persistent() {
        if (currentDataList.size() == 0) return;
        //交换当前队列与历史队列，然后发送历史队列中的数据
        List tmpList = currentDataList;
        currentDataList = oldDataList;
        oldDataList = tmpList;
        try {
            persistent.save((StatItem[]) oldDataList.toArray(new StatItem[0]));
        }
        catch (Throwable ex) {
            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.send_data_error"), ex);
        }
        // Runs whether or not save threw, so a failed batch is dropped and the list is empty for
        // the next swap.
        oldDataList.clear();
    }

    /**
     * Comma-joined names for the read-only JMX attribute statnamesstring.
     */
    public String getStatnamesstring() {
        String[] list = this.getStatNames();
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < list.length; i++) {
            if (i > 0)
                buffer.append(",");
            buffer.append(list[i]);
        }

        return buffer.toString();
    }

    /**
     * Joins each item's toString() with "<br/>", giving an empty string for an unknown name or no
     * history.
     */
    public String getLastStatItemStrings(String statName, int num) {
        StatItem[] list = this.getLastStatItems(statName, num);
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < list.length; i++) {
            if (i > 0)
                buffer.append("<br/>");
            buffer.append(list[i].toString());
        }
        return buffer.toString();
    }

    /**
     * Builds the JMX metadata that AIMBeanBase exposes through its dMBeanInfo field. Labels come
     * from locale resources. isPersistent and transactionConnName are read-write attributes, while
     * statTypes and statnamesstring are read-only. Every operation has impact 1, which is
     * MBeanOperationInfo.ACTION.
     */
    protected void buildDynamicMBeanInfo() {
        String isPersistent = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.is_persistent");
        String dataSource = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.data_source");
        String statisticType = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.statistic_type");
        String namelist = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.name_list");
        String addStatisticType = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.add_statistical_type");
        String delStatisticType = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.del_statistical_type");
        String allStatistics = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.get_all_statistics");
        String startCount = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.start_count");
        String stopCount = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.stop_count");
        String statisticName = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.statistic_name");
        String setStatisticCycle = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.set_statistic_cycle");
        String statisticCycle = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.statistic_cycle");
        String setStatisticSize = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.set_statistic_size");
        String statisticSize = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.statistic_size");
        String lastStatistic = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.get_last_statistic");
        String statisticData = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.statistic_data");
        String workflow = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.workflow_queue");
        //定义动态属性
        MBeanAttributeInfo[] dAttributes = new MBeanAttributeInfo[] { new MBeanAttributeInfo("isPersistent", "boolean", isPersistent, true, true, false),
                new MBeanAttributeInfo("transactionConnName", "String", dataSource, true, true, false),
                new MBeanAttributeInfo("statTypes", "java.lang.String", statisticType, true, false, false),
                new MBeanAttributeInfo("statnamesstring", "java.lang.String", namelist, true, false, false)
        };
        //定义动态操作
        MBeanOperationInfo[] dOperations = new MBeanOperationInfo[] {
                new MBeanOperationInfo("addStatType", addStatisticType,
                                       new MBeanParameterInfo[] { new MBeanParameterInfo("aType", "java.lang.String", statisticType) },
                                       "java.lang.String", 1),
                new MBeanOperationInfo("removeStatType", delStatisticType,
                                       new MBeanParameterInfo[] { new MBeanParameterInfo("aType", "java.lang.String", statisticType) },
                                       "java.lang.String", 1),
                new MBeanOperationInfo("getStatNames", allStatistics, null, "java.lang.String[]", 1),
                new MBeanOperationInfo("startStat", startCount,
                                       new MBeanParameterInfo[] { new MBeanParameterInfo("statName", "java.lang.String", statisticName) }, null,
                                       1),
                new MBeanOperationInfo("stopStat", stopCount,
                                       new MBeanParameterInfo[] { new MBeanParameterInfo("statName", "java.lang.String", statisticName) }, null,
                                       1),
                new MBeanOperationInfo("setPeriod", setStatisticCycle,
                                       new MBeanParameterInfo[] { new MBeanParameterInfo("statName", "java.lang.String", statisticName),
                                                                 new MBeanParameterInfo("aPeriod", "int", statisticCycle) }, "boolean", 1),
                new MBeanOperationInfo("setCapacity", setStatisticSize,
                                       new MBeanParameterInfo[] { new MBeanParameterInfo("statName", "java.lang.String", statisticName),
                                                                 new MBeanParameterInfo("aCapacity", "int", statisticSize) }, "boolean", 1),
                new MBeanOperationInfo("getLastStatItems", lastStatistic,
                                       new MBeanParameterInfo[] { new MBeanParameterInfo("statName", "java.lang.String", statisticName),
                                                                 new MBeanParameterInfo("num", "int", statisticData) },
                                       "com.ai.appframe2.stat.StatItem[]", 1) };
        // The metadata declares no constructors and no notifications.
        dMBeanInfo = new MBeanInfo(this.getClass().getName(), workflow, dAttributes, null, dOperations, null);
    }

}
