/*
 * Callback the queue manager calls once per task, with one argument.
 */
package com.ai.appframe2.queue;

public interface QueueTask extends QueueTaskBase {
    
    /**
     * 队列管理器调用该方法执行单个任务
     */
    public boolean execute(Object args) throws Exception;
    
}
