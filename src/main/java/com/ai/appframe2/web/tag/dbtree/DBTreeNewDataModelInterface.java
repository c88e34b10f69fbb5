package com.ai.appframe2.web.tag.dbtree;

import javax.servlet.ServletRequest;

/**
 * The data of a tree: its root node, and the children it adds to a node on demand.
 */
public interface DBTreeNewDataModelInterface {
    /** Prepares the model for the request that shows the tree. */
    public void init(ServletRequest request) throws Exception;

    public AIDBTreeNodeInterface getRootNode();

    /** Adds to the node its children, down to the given depth. */
    public void getChildren(AIDBTreeNodeInterface parentNode, int deep) throws Exception;
}
