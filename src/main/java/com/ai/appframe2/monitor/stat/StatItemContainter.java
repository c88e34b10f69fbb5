/*
 * Counters for one stat bucket, keyed by its parent label: fetched, succeeded and failed item
 * counts, total spent time, and the max and min time of any single call. StatItem feeds one of
 * these for its total and one per parent; copyTo gives a field-by-field snapshot.
 */
package com.ai.appframe2.monitor.stat;

import java.io.Serializable;

public class StatItemContainter implements Serializable
{

    protected  String parent;

    protected  long fetNum=0;
    //扫描条数

    protected  long sucessNum=0;
    //成功条数

    protected  long failNum=0;

    //花费总时间
    protected  long spendTime=0;

    protected  long beyondNum=0;
    //超过时间的条数

    protected  long maxTime = -1;
    //最大时间

    protected  long minTime = -1;
    //最小时间

    public StatItemContainter()
    {
    }

    public StatItemContainter(String aParent)
    {
        this.parent = aParent;
    }

    public void addFetchNum(long num)
    {
        this.fetNum += num;
    }

    /**
     * Max and min track the time per call, not per item. Example: spend 40 then 10 gives maxTime
     * 40 and minTime 10, starting from -1 and -1, whatever num is.
     */
    public void addSuccessNum(long num, long aSpendTime)
    {
        this.sucessNum += num;
        this.spendTime += aSpendTime;
        if (aSpendTime > maxTime)
            maxTime = aSpendTime;
        if (aSpendTime < minTime || minTime < 0)
            minTime = aSpendTime;
    }

    /**
     * Failed calls update spendTime, maxTime and minTime exactly as successes do.
     */
    public void addFailNum(long num, long aSpendTime)
    {
        this.failNum += num;
        this.spendTime += aSpendTime;
        if (aSpendTime > maxTime)
            maxTime = aSpendTime;
        if (aSpendTime < minTime || minTime < 0)
            minTime = aSpendTime;
    }

    public long getBeyondNum()
    {
        return beyondNum;
    }

    public long getFailNum()
    {
        return failNum;
    }

    public long getFetNum()
    {
        return fetNum;
    }

    public long getMaxTime()
    {
        return maxTime;
    }

    public long getMinTime()
    {
        return minTime;
    }

    public String getParent()
    {
        return parent;
    }

    public long getSucessNum()
    {
        return sucessNum;
    }

    public long getSpendTime()
    {
        return spendTime;
    }

    /**
     * Overwrites every field of the target, parent included.
     */
    public void copyTo(StatItemContainter container)
    {
        container.parent = parent;
        container.fetNum = this.fetNum;
        container.sucessNum = this.sucessNum;
        container.failNum = this.failNum;
        container.spendTime = this.spendTime;
        container.beyondNum = this.beyondNum;
        container.maxTime = this.maxTime;
        container.minTime = this.minTime;
    }
}
