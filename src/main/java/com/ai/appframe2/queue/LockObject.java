package com.ai.appframe2.queue;

/**
 * The lock that the worker threads of a QueueSchedule share: it counts the active threads, so that only the
 * last active thread loads new tasks while the others wait for it.
 */
public class LockObject {
    private int activeThreadNum = 0;

    /** One more thread is active. */
    public synchronized void addThread() {
        activeThreadNum++;
    }

    /**
     * Releases the current thread unless it is the last active one.
     * @return false when the current thread is the last active thread (it then stays active and loads the tasks)
     */
    public synchronized boolean realseThreadButNotLast() {
        if (activeThreadNum > 1) {
            activeThreadNum--;
            return true;
        }
        return false;
    }

    /** One thread less is active. */
    public synchronized void realseThread() {
        activeThreadNum--;
    }

    /** Waits until another thread calls notifyOtherThread. */
    public synchronized void waitCurrentThread() throws InterruptedException {
        wait();
    }

    /** Wakes all waiting threads. */
    public synchronized void notifyOtherThread() {
        notifyAll();
    }
}
