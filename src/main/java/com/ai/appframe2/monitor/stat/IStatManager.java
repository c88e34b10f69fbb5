/*
 * Contract for a named, typed statistics collector that can be started and stopped, takes fetch,
 * success and fail counts per parent, and reports totals and recent periods.
 */
package com.ai.appframe2.monitor.stat;

public interface IStatManager
{

    //获取名称
    public String getName();
    //获取类型
    public String getType();
    //开始统计
    public void start();
    //停止统计
    public void stop();

    /**
     * 增加扫描得到的条数
     */
    public void addFetchNum(long num, String parent);


    /**
     * Takes a count plus the time spent, with the same arguments as StatItem.addSuccessNum and
     * addFailNum.
     */
    public void addSuccessNum(long num, long aSpendTime, String parent);


    public void addFailNum(long num, long aSpendTime, String parent);

    //返回当前总体统计
    public StatItem getTotalStatItem();

    //返回当前的所有统计记录
    public StatItem[] getStatItems();

    //返回最近几次记录
    public StatItem[] getLastStatItems(int num);

    //设置周期
    public void setPeriod(long period);

    //设置容量
    public void setCapacity(int capacity);

    public void statRun();

}
