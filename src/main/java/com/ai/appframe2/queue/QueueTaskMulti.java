/*
 * Batch callback: the queue manager passes several tasks in one call.
 */
package com.ai.appframe2.queue;

public interface QueueTaskMulti extends QueueTaskBase {
    
    /**
     * 队列管理器调用该方法批量执行任务
     */
    public boolean execute(Object[] args) throws Exception;
    
}
