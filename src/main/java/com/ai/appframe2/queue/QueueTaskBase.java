package com.ai.appframe2.queue;

import java.util.List;

/**
 * Items in the returned list are passed unchanged to execute, one at a time or in batches.
 */
public interface QueueTaskBase {

    /**
     * 由队列管理器调用，按当前调度的队列查询待处理的任务
     * @param aQueueNum 	队列总数
     * @param taskList 	当前调度的队列
     * @param fetchNum 	每次最多取多少行
     */
    public List queryTaskList(int aQueueNum, List taskList, int fetchNum) throws Exception;
    
}
