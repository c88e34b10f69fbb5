package com.ai.appframe2.web.tag.demo;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.web.tag.dbtree.AIDBTreeNodeInterface;
import com.ai.appframe2.web.tag.dbtree.QueryTreeDataInterface;

import java.util.HashMap;

/**
 * The sample data of the new tree (sample/pagetags.jsp): the functions of the menu (table SYS_FUNCTION) under the
 * function that a node's value names.
 */
public class FunctionTreeData implements QueryTreeDataInterface {
    public Object getTreeData(AIDBTreeNodeInterface pParentNode, HashMap paraMap) throws Exception {
        HashMap params = new HashMap();
        params.put("PARENT_ID", pParentNode.getValue());
        return SessionManager.getRemoteDataStore().retrieve(
                "SELECT FUNC_ID, NAME, VIEWNAME FROM SYS_FUNCTION WHERE PARENT_ID = :PARENT_ID ORDER BY FUN_SEQ", params);
    }
}
