package com.ai.appframe2.web.tag.demo;

import com.ai.appframe2.web.tag.dbtree.DBTreeUseLocalCacheInterface;

/**
 * FunctionTreeModel with a local cache: the tree is not kept in the session, the page gives DBTreeServlet the
 * model's class name to build it again.
 */
public class FunctionTreeLocalModel extends FunctionTreeModel implements DBTreeUseLocalCacheInterface {
    public FunctionTreeLocalModel() throws Exception {
        super();
    }
}
