package com.ai.appframe2.common.mutablenode;

import java.io.Serializable;

/**
 * abstract mutable节点
 *
 */
public interface AbstractNodeInterface
    extends Serializable
{
    /**
     * get Remark
     */
    public String getRemark();

    /**
     * get name
     * 获取节点的名称
     */
    public String getName();

}
