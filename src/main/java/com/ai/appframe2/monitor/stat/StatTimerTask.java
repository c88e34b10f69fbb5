/*
 * A timer task that closes one statistics period by calling statRun() on its manager each time the
 * shared timer fires it.
 */
package com.ai.appframe2.monitor.stat;

import java.util.TimerTask;

class StatTimerTask extends TimerTask {
    IStatManager manager;

    StatTimerTask(IStatManager aManager) {
        manager = aManager;
    }

    public void run() {
        manager.statRun();
    }

}
