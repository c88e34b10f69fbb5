/*
 * A timer task that flushes the factory's queued statistic items to the persistence service
 * whenever the shared timer fires it.
 */
package com.ai.appframe2.monitor.stat;

import java.util.TimerTask;

class StatPersistentTimerTask extends TimerTask {
    StatManagerFactory factory;

    StatPersistentTimerTask(StatManagerFactory aFactory) {
        factory = aFactory;
    }

    public void run() {
        factory.post2Persistent();
    }

}
