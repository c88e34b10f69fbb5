/*
 * Local contract for creating, looking up and removing named statistics collectors and recording
 * results against them by name. It extends the remote contract with timer scheduling, persisting
 * StatItem snapshots, registering stat types, the period after which collectors are removed, and
 * the transaction connection name.
 */
package com.ai.appframe2.monitor.stat;

import java.util.TimerTask;

public interface IStatManagerFactory extends IStatManagerFactoryRemote
{

    //初始化
    public void initial();

    //创建一个新的
    public IStatManager createStatManager(String name, String type, boolean needSetupTimer);

    //创建一个新的
    public IStatManager createStatManager(String name, String type, long period,long capacity,boolean needSetupTimer);

    //通过一个名称获取某一个统计信息
    public IStatManager getStatManager(String name);

    //删除某一个统计对象
    public void removeStatManager(IStatManager statmanager);

    //增加失败统计记录
    //name为统计名称,parent,为父的统计对象
    public void addFailStatRecord(String name, String parent, long num, String statType);

    //增加执行成功统计记录
    public void addSuccessStatRecord(String name, String parent, long num, String statType);

    //增加一个任务到调度器中
    public void addTimerTask(TimerTask task, long period);

    //持久化一个统计对象
    public void persistent(StatItem item);

    //增加一个新的type
    public String addStatType(String typeName);

    //删除集合器的时间
    public long getRemoveStatManagerPeriod();
    /**
     * Pairs with getRemoveStatManagerPeriod.
     */
    public void setRemoveStatManagerPeriod(long period);

    /**
     * Stores the connection name read back by getTransactionConnName.
     */
    public void setTransactionConnName(String connName);
    public String getTransactionConnName();
}
