package com.ai.appframe2.common;

import javax.servlet.ServletRequest;

/**
 * The data model of a tree (the tag attribute datamodel): reads the rows of the nodes.
 */
public interface DBTreeDataModelInterface {
    /** Takes the condition of the request for the tree. */
    public void init(ServletRequest request, DBGFInterface gfInterface) throws Exception;

    /** The rows of the nodes. */
    public Object getTreeData() throws Exception;

    /** The ids of the nodes checked at first (multi-select trees). */
    public String[] getMultiInitIDData() throws Exception;
}
