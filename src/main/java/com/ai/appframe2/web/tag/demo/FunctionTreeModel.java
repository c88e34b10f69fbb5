package com.ai.appframe2.web.tag.demo;

import com.ai.appframe2.web.tag.dbtree.QueryTreeDataModel;

/**
 * The sample model of the new tree: the functions of the menu under function 1 (FunctionTreeData), a node's value
 * the FUNC_ID, its label the NAME and its user object the VIEWNAME. The tree is kept in the session.
 */
public class FunctionTreeModel extends QueryTreeDataModel {
    public FunctionTreeModel() throws Exception {
        setValField("FUNC_ID");
        setTextField("NAME");
        setUserObjField("VIEWNAME");
        setDataClassName(FunctionTreeData.class.getName());
        setRootNodeInfo("1", "Appframe", "");
    }
}
