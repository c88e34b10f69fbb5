package com.ai.appframe2.monitor.stat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The statistics persistence service of the statistics module (com.ai.monitor.monitor.StatPersistent):
 * writes each statistics item to the log.
 */
public class StatPersistentLogImpl implements IStatPersistent {
    private static transient Log log = LogFactory.getLog(StatPersistentLogImpl.class);

    public void save(StatItem[] items) {
        for (int i = 0; i < items.length; i++) {
            log.info(items[i]);
        }
    }
}
