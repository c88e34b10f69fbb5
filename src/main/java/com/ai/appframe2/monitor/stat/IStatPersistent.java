/*
 * Contract for saving a batch of StatItem snapshots.
 */
package com.ai.appframe2.monitor.stat;

public interface IStatPersistent
{
    public void save(StatItem[] items);
}
