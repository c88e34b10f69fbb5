/*
 * Operations on statistics collectors that take collector names, not objects, so callers outside
 * the process can list, query, start, stop and tune them through the MBean named below.
 */
package com.ai.appframe2.monitor.stat;

public interface IStatManagerFactoryRemote
{

    /**
     * Written in the JMX ObjectName form domain:key=value.
     */
    public static String S_MBEAN_NAME = "Appframe:name=StatManager";

    //获取当前所有统计记录
    public String[] getStatNames();

    //获取统计记录
    public StatItem[] getLastStatItems(String name, int length);

    //开始某一般记录
    public boolean startStat(String name);

    //停止某一般记录
    public boolean stopStat(String name);

    //设置统计间隔
    public boolean setPeriod(String name, long period);

    //更改容量
    public boolean setCapacity(String name, int capacity);

    //更改默认更新周期
    public void setDefaultPeriod(long period);

    //更改默认存储周期
    public void setDefaultPersistentPeriod(long persistentPeriod);

    //更改默认存储原则：false，不存储统计记录，true全部存储记录
    public void setIsPersistent(boolean isPersistent);
    public boolean getIsPersistent();
}
