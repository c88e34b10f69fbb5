package com.ai.appframe2.queue;

import com.ai.appframe2.multicenter.CenterFactory;
import com.ai.appframe2.multicenter.CenterInfo;
import com.ai.appframe2.service.demo.interfaces.IDemoAccountSV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A test task: the items of a task type (numbers) wait in memory, item n in partition n % queue count;
 * queryTaskList takes the waiting items of the partitions it is given, execute records the items it runs.
 */
public class DemoQueueTask implements QueueTask {
    /** task type -> waiting items */
    static final Map PENDING = new HashMap();
    /** task type -> items executed */
    static final Map DONE = new HashMap();
    /** task type -> the last partitions (and, first, the queue count) passed to queryTaskList */
    static final Map QUERIED = new HashMap();
    /** task type -> the center of the thread that executed the last item */
    static final Map CENTERS = Collections.synchronizedMap(new HashMap());
    /**
     * Static, so the test can see what the container injected into any instance. Volatile because
     * it is set and read on different threads.
     */
    static volatile IDemoAccountSV accountSV;

    protected String taskType;

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setAccountSV(IDemoAccountSV accountSV) {
        DemoQueueTask.accountSV = accountSV;
    }

    /** Sets the waiting items of a task type, forgetting what was executed (and the batch sizes). */
    static synchronized void offer(String taskType, int count) {
        List items = new ArrayList();
        for (int i = 1; i <= count; i++) {
            items.add(Integer.valueOf(i));
        }
        PENDING.put(taskType, items);
        DONE.put(taskType, Collections.synchronizedList(new ArrayList()));
        DONE.put(taskType + ":batch", Collections.synchronizedList(new ArrayList()));
    }

    static List done(String taskType) {
        return (List) DONE.get(taskType);
    }

    public List queryTaskList(int aQueueNum, List taskList, int fetchNum) throws Exception {
        return query(taskType, aQueueNum, taskList, fetchNum);
    }

    static List query(String taskType, int aQueueNum, List taskList, int fetchNum) {
        List result = new ArrayList();
        synchronized (DemoQueueTask.class) {
            List queried = new ArrayList(taskList);
            // The queue count goes first, then the partitions. For 3 queues this gives [3, "0",
            // "1", "2"].
            queried.add(0, Integer.valueOf(aQueueNum));
            QUERIED.put(taskType, queried);
            List pending = (List) PENDING.get(taskType);
            // Stops at fetchNum items. Taken items are removed, so none is returned twice.
            for (Iterator it = pending.iterator(); it.hasNext() && result.size() < fetchNum;) {
                Integer item = (Integer) it.next();
                // Partitions arrive as strings. With 3 queues, item 7 belongs to "1". An aQueueNum
                // of 0 throws ArithmeticException.
                if (taskList.contains(String.valueOf(item.intValue() % aQueueNum))) {
                    result.add(item);
                    it.remove();
                }
            }
        }
        return result;
    }

    public boolean execute(Object args) throws Exception {
        CenterInfo center = CenterFactory.getCenterInfo();
        // With no center on the thread, null is stored, which the synchronized HashMap accepts.
        CENTERS.put(taskType, center == null ? null : center.getCenterId() + "/" + center.getDistrictId());
        // Requires offer for this task type first, otherwise done returns null.
        done(taskType).add(args);
        return true;
    }
}
