package com.ai.appframe2.util;

/**
 * A node of a tree that is ordered by its parent and then by its sort number.
 */
public interface ITreeNodeInfo {
    public long getParentId();

    public long getSortId();
}
