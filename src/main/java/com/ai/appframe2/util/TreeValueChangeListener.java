/*
 * Callback that receives a changed tree node and may throw.
 */
package com.ai.appframe2.util;

public interface TreeValueChangeListener {
    public void execute(TreeNodeObject aChangeNode)throws Exception;
}
