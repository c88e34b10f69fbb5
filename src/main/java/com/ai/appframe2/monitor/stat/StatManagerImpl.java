/*
 * Counts the fetches, successes and failures of one statistic name in fixed periods. Counts go
 * into m_currentItem under a lock on that item. Each time StatTimerTask fires, statRun() closes
 * the item if it saw any activity: it appends the item to the bounded history, adds it to the
 * running total, passes it to the factory for persistence and starts a fresh item. An empty period
 * instead either removes the manager, when permitted and idle for long enough, or moves the start
 * time forward. stop() and start() toggle isRunning, and the add methods ignore counts while it is
 * false.
 */
package com.ai.appframe2.monitor.stat;

import com.ai.appframe2.bo.SysdateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 统计管理类
 * 1. 定时汇总某个统计对象的数据
 * 2. 为持久化提供数据
 */
public class StatManagerImpl implements IStatManager {
    private static transient Log log = LogFactory.getLog(StatManagerImpl.class);

    /**
     * The history is trimmed once it grows past twice this value.
     */
    protected int S_LIST_CAPACITY = 200; //统计数据缓存的长度

    protected long statPeriod; //统计周期

    /**
     * The constructor always replaces this default with its argument.
     */
    protected long normalSpendTime = 3; //缺省的正常耗时(单位毫秒)

    protected String m_name = null; //统计Bean名称

    protected String m_type = null; //统计Bean所属类型

    /**
     * A synchronized list of closed period items, oldest first.
     */
    protected List m_statList = null; //统计信息

    /**
     * The item collecting counts for the open period, which is also the lock shared by the add
     * methods and statRun(); it is replaced each period.
     */
    protected StatItem m_currentItem = null; //当前统计对象

    /**
     * Running totals across periods, filled in statRun().
     */
    protected StatItem m_totalNum = null; //总计统计对象

    protected StatTimerTask m_timerTask; //统计任务

    //权限踢出后检查标记
    boolean isRunning = true;
    /**
     * True for managers created on demand by the factory's record methods, so those can remove
     * themselves.
     */
    boolean isPermissionStop = false; //是否可权限踢出
    /**
     * Stays -1 until start() or a period with data sets it, so canStop() is true for a
     * permission-stoppable manager whose first period is empty.
     */
    long lastHasStatDataTime = -1;

    /**
     * Creates empty current and total items stamped with the current time, then schedules this
     * manager's task on the factory's shared timer. Any exception is wrapped in a
     * RuntimeException.
     */
    protected StatManagerImpl(String name, String type, long aStatPeriod, long aNormalSpendTime, boolean aIsPermissionStop) {
        try {
            m_name = name;
            m_type = type;
            this.statPeriod = aStatPeriod;
            this.normalSpendTime = aNormalSpendTime;
            this.isPermissionStop = aIsPermissionStop;
            m_statList = Collections.synchronizedList(new ArrayList());
            m_currentItem = new StatItem(m_name, m_type, SysdateManager.getCurrentTimeMillisNotInitial());
            m_totalNum = new StatItem(m_name, m_type, SysdateManager.getCurrentTimeMillisNotInitial());
            //启动统计任务
            m_timerTask = new StatTimerTask(this);
            StatManagerFactory.getInstance().addTimerTask(m_timerTask, this.statPeriod);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    //判断是否能删除
    public boolean canStop() {
        // With a threshold of 120000 and the last data at t=1000, this becomes true from t=121001,
        // but only if permission stop is allowed.
        return this.isPermissionStop
                && (SysdateManager.getCurrentTimeMillisNotInitial() - lastHasStatDataTime) > StatManagerFactory.getInstance()
                                                                                                               .getRemoveStatManagerPeriod();
    }

    /**
     * 获取统计对象名称
     * @return 名称
     */
    public String getName() {
        return m_name;
    }

    /**
     * 获取统计对象类型
     * @return 类型
     */
    public String getType() {
        return m_type;
    }

    /**
     * Clears the history and totals and marks the last-data time as now, so canStop() will not
     * fire at once. It then replaces the timer task so the period restarts from this call.
     */
    public void start() {
        try {
            m_statList.clear();
            this.lastHasStatDataTime = SysdateManager.getCurrentTimeMillisNotInitial();
            m_currentItem = new StatItem(m_name, m_type, SysdateManager.getCurrentTimeMillisNotInitial());
            m_totalNum = new StatItem(m_name, m_type, SysdateManager.getCurrentTimeMillisNotInitial());
            //启动统计任务
            m_timerTask.cancel();
            m_timerTask = new StatTimerTask(this);
            StatManagerFactory.getInstance().addTimerTask(m_timerTask, this.statPeriod);
            this.isRunning = true;
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void stop() {
        // The history and totals stay as they are, but the add methods ignore counts until
        // start().
        m_timerTask.cancel();
        this.isRunning = false;
    }

    public void setCapacity(int aCapacity) {
        // Takes effect at the next trim in statRun().
        this.S_LIST_CAPACITY = aCapacity;
    }

    /**
     * Takes milliseconds, unlike the factory's defaults in seconds. A running manager is
     * rescheduled at once, and a stopped one uses the new period at its next start().
     */
    public void setPeriod(long aPeriod) {
        this.statPeriod = aPeriod;
        if (this.isRunning) {
            m_timerTask.cancel();
            m_timerTask = new StatTimerTask(this);
            StatManagerFactory.getInstance().addTimerTask(m_timerTask, this.statPeriod);
        }
    }

    /**
     * 增加任务数量
     * @param num 任务数量
     */
    public void addFetchNum(long num, String parent) {
        if (!this.isRunning) return;
        // statRun() holds the same lock while it closes and replaces the item, so each count lands
        // in either the closing period or the next one.
        synchronized (m_currentItem) {
            m_currentItem.addFetchNum(num,parent);
        }
    }

    /**
     * 增加成功任务数
     * @param num 数量
     */
    public void addSuccessNum(long num, long spendTime, String parent) {
        if (!this.isRunning) return;
        synchronized (m_currentItem) {
                m_currentItem.addSuccessNum(num, spendTime, parent);
        }
    }

    /**
     * 增加失败任务数
     * @param num 数量
     */
    public void addFailNum(long num, long spendTime, String parent) {
        if (!this.isRunning) return;
        synchronized (m_currentItem) {
                m_currentItem.addFailNum(num, spendTime, parent);
        }
    }

    /**
     * 获取总的统计数据
     * @return 总的统计数据
     */
    public StatItem getTotalStatItem() {
        // Returns a copy made by cloneMe(), so callers do not see later updates.
        return m_totalNum.cloneMe();
    }

    /**
     * 获取历史统计数据
     * @return 历史统计数据
     */
    public StatItem[] getStatItems() {
        return (StatItem[]) m_statList.toArray(new StatItem[0]);
    }

    /**
     * 获取最后几条统计数据
     * @param num 返回数量
     * @return 历史统计数据
     */
    public StatItem[] getLastStatItems(int num) {
        // Returns the newest num items, e.g. a size of 5 with num 3 gives indexes 2 to 4; a num
        // larger than the size returns everything.
        if (m_statList.size() <= 0)
            return new StatItem[0];
        int startIndex = m_statList.size() - num;
        if (startIndex < 0)
            startIndex = 0;
        return (StatItem[]) m_statList.subList(startIndex, m_statList.size()).toArray(new StatItem[0]);
    }

    public void statRun() {
        if (!this.isRunning) return;
        StatItem persistent = null;
        synchronized (m_currentItem) {
            try {
                //sysdate
                long tmpTime = SysdateManager.getCurrentTimeMillisNotInitial();
                // A period counts as active if it saw any fetch, success or failure.
                if (m_currentItem.getTotal().fetNum + m_currentItem.getTotal().sucessNum + m_currentItem.getTotal().failNum > 0) {
                    //记录最后一次有统计数据的时间
                    this.lastHasStatDataTime = tmpTime;
                    m_currentItem.setEndTime(tmpTime);
                    //持久化
                    persistent = m_currentItem;
                    m_statList.add(m_currentItem);
                    m_totalNum.addTotalData(m_currentItem.getTotal().getFetNum(), m_currentItem.getTotal().getSucessNum(), m_currentItem.getTotal().getFailNum(), m_currentItem.getTotal().getSpendTime());
                    m_currentItem = new StatItem(m_name, m_type, tmpTime);
                    //控制m_statList数量
                    if (m_statList.size() > S_LIST_CAPACITY * 2) {
                        List tmpList = new ArrayList();
                        tmpList.addAll(m_statList.subList(S_LIST_CAPACITY + 1, m_statList.size()));
                        m_statList.clear();
                        m_statList.addAll(tmpList);
                    }
                }
                else {
                    //判断是否能删除
                    if (this.canStop()) {
                        StatManagerFactory.getInstance().removeStatManager(this);
                    }
                    else {
                        //重新设置一下开始时间
                        m_currentItem.setStartTime(tmpTime);
                    }
                }
            }
            catch (Exception ex) {
                // Errors are logged rather than thrown, so this manager's task stays scheduled.
                log.error(ex.getMessage(), ex);
            }
        }
        // Queued outside the lock so the persistence path does not hold up threads adding counts.
        if (persistent != null) {
            StatManagerFactory.getInstance().persistent(persistent);
        }
    }
}
