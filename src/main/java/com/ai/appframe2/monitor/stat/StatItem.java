/*
 * Holds one collection period for a named, typed statistic. Each fetch, success or fail count goes
 * both to a running total and to a per-parent StatItemContainter, so the total always equals the
 * sum of the parents unless addTotalData is used. cloneMe takes a detached copy of all counters
 * for reporting or persisting while the live item keeps counting.
 */
package com.ai.appframe2.monitor.stat;

import com.ai.appframe2.common.AIRootConfig;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StatItem implements Serializable
{
    //本地id
    private  String serverId;
    //对象名称
    private  String name;
    //对象类型
    private  String type;
    //统计开始时间
    private  long startTime;
    //统计结束时间
    private  long endTime;
    //总体统计
    private  StatItemContainter total = new StatItemContainter(AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.total_num"));
    //细分统计
    private  Map calls = new HashMap();
    //统计数据类型
    public static  String S_TYPE_FETNUM = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.scan_num");
    public static  String S_TYPE_EXENUM = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.execute_num");

    public static  String S_TYPE_SUCESSNUM = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.success_num");
    public static  String S_TYPE_FAILNUM = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.failed_num");
    public static  String S_TYPE_BEYONDTIMENUM = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.overtime_num");

    public static  String S_TYPE_MAXTIME = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.max_num");
    public static  String S_TYPE_MINTIME = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.min_num");
    public static  String S_TYPE_AVGTIME = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.avg_num");

    /**
     * Lists the same labels in a fixed order: fetch, execute, success, fail, over-time, max, min,
     * avg.
     */
    public static  String[] S_TYPES = new String[]{
        S_TYPE_FETNUM,S_TYPE_EXENUM,
        S_TYPE_SUCESSNUM,S_TYPE_FAILNUM,
        S_TYPE_BEYONDTIMENUM,
        S_TYPE_MAXTIME,S_TYPE_MINTIME,S_TYPE_AVGTIME
    };

    /**
     * Used by cloneMe, which then fills every field; on its own it leaves serverId, name and type
     * null.
     */
    public StatItem()
    {
    }

    public StatItem(String name, String type, long startTime)
    {
        this.serverId = AIRootConfig.getInstance().getUniqueServerId();
        this.name = name;
        this.type = type;
        this.startTime = startTime;
    }

    /**
     * A null parent is stored under the key "NULL", so null and the literal string "NULL" share
     * one container. An unknown parent gets a new empty container on first use.
     */
    public StatItemContainter getStatItemContainter(String parent)
    {
        if (parent == null)
            parent = "NULL";
        StatItemContainter containter = (StatItemContainter) calls.get(parent);
        if (containter == null)
        {
            containter = new StatItemContainter(parent);
            calls.put(parent, containter);
        }
        return containter;

    }


    public void addFetchNum(long num, String parent)
    {
        total.addFetchNum(num);
        getStatItemContainter(parent).addFetchNum(num);
    }


    /**
     * Example: addSuccessNum(3, 40, null) adds 3 to the success count and 40 to the spent time of
     * both total and the "NULL" container.
     */
    public void addSuccessNum(long num, long aSpendTime, String parent)
    {
        total.addSuccessNum(num, aSpendTime);
        getStatItemContainter(parent).addSuccessNum(num, aSpendTime);
    }


    public void addFailNum(long num, long aSpendTime, String parent)
    {
        total.addFailNum(num, aSpendTime);
        getStatItemContainter(parent).addFailNum(num, aSpendTime);
    }

    /**
     * True once any fetch, success or fail has been counted, so an idle period can be skipped.
     */
    public boolean isNeedPersistent()
    {
        return (total.fetNum + total.sucessNum + total.failNum) > 0;
    }

    /**
     * Adds straight into the total only. The per-parent containers and the max/min times are left
     * unchanged.
     */
    public void addTotalData(long aFetchNum, long aSuccessNum,
                             long aFailNum, long aSpendTime)
    {
        this.total.fetNum += aFetchNum;
        this.total.sucessNum += aSuccessNum;
        this.total.failNum += aFailNum;
        this.total.spendTime += aSpendTime;
    }


    /**
     * Each container is copied into a new object, so later counting on this item does not change
     * the clone. total.copyTo also overwrites the clone's total label.
     */
    public StatItem cloneMe()
    {
        StatItem result = new StatItem();
        result.serverId = serverId;
        result.name = name;
        result.type = type;
        result.startTime = startTime;
        result.endTime = endTime;
        total.copyTo(result.total);
        StatItemContainter[] list = (StatItemContainter[]) calls.values().
            toArray(new StatItemContainter[0]);
        for (int i = 0; i < list.length; i++)
        {
            StatItemContainter copy = new StatItemContainter(list[i].parent);
            list[i].copyTo(copy);
            result.calls.put(list[i].parent, copy);
        }
        return result;
    }

    /**
     * Reports totals only; per-parent figures are left out.
     */
    public String toString()
    {
        return "FETCHNUM=" + total.fetNum + " SUCESSNUM=" + total.sucessNum +
            " FAILNUM=" + total.failNum + " MAXTIME=" + total.maxTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public String getName()
    {
        return name;
    }

    public String getServerId()
    {
        return serverId;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public StatItemContainter getTotal()
    {
        return total;
    }

    /**
     * Returns a new array each call, in HashMap order.
     */
    public StatItemContainter[] getCalls()
    {
        return (StatItemContainter[]) calls.values().toArray(new
            StatItemContainter[0]);
    }

    public String getType()
    {
        return type;
    }

    public void setEndTime(long aEndTime)
    {
        endTime = aEndTime;
    }

    public void setStartTime(long aStartTime)
    {
        startTime = aStartTime;
    }


}
