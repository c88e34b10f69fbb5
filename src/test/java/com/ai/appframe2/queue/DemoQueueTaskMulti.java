package com.ai.appframe2.queue;

import java.util.Arrays;
import java.util.List;

/**
 * The test task of DemoQueueTask run in batches: execute records the items of each batch, and the batch sizes
 * under the task type + ":batch".
 */
public class DemoQueueTaskMulti implements QueueTaskMulti {
    protected String taskType;

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public List queryTaskList(int aQueueNum, List taskList, int fetchNum) throws Exception {
        // Shares the waiting items and the lock of DemoQueueTask.
        return DemoQueueTask.query(taskType, aQueueNum, taskList, fetchNum);
    }

    /**
     * Called once per batch. A batch of 3 adds its 3 items, then the size 3.
     */
    public boolean execute(Object[] args) throws Exception {
        DemoQueueTask.done(taskType).addAll(Arrays.asList(args));
        DemoQueueTask.done(taskType + ":batch").add(Integer.valueOf(args.length));
        return true;
    }
}
