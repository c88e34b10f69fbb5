/*
 * Builds a forest from TreeNodeObject items added in any order. m_list holds the current top-level
 * nodes, the ones whose parent has not been added yet.
 */
package com.ai.appframe2.util;

import java.util.ArrayList;
import java.util.List;

public class TreeRootNodeObject {
    List m_list = new ArrayList();

    public TreeRootNodeObject() {
    }
    /**
     * First searches each tree depth-first for a node whose id equals the new node's parent id and
     * attaches under the first one found. It then adopts every top-level node whose parent id
     * equals the new id. For example, adding B(id 2, parent 1) and then A(id 1, parent 0) leaves
     * only A on top, with B as its child.
     */
    public void addNode(TreeNodeObject aNewNode){
        boolean isFind = false;
        for (int i = 0; i < m_list.size(); i++) {
            if(addNodeToSingleTree((TreeNodeObject)m_list.get(i),aNewNode)){
                isFind =true;
                break;
            }
        }
        // Iterates backwards so that removing an entry does not skip the one after it.
        for (int i = m_list.size()-1; i >=0; i--) {
            TreeNodeObject tempNode = (TreeNodeObject)m_list.get(i);
            if(tempNode.m_parentId == aNewNode.m_id){
                aNewNode.addChild(tempNode);
                m_list.remove(i);
            }
        }
        if(isFind == false){
            m_list.add(aNewNode);
        }
    }
    private static boolean addNodeToSingleTree(TreeNodeObject aRootTreeNode,TreeNodeObject aNewNode){
        if(aRootTreeNode.m_id == aNewNode.m_parentId){
            aRootTreeNode.addChild(aNewNode);
            return true;
        }else if(aRootTreeNode.m_childs == null){
            return false;
        }
        for (int i = 0; i < aRootTreeNode.m_childs.size(); i++) {
            if(addNodeToSingleTree((TreeNodeObject)aRootTreeNode.m_childs.get(i),aNewNode)){
                return true;
            }
        }
        return false;
    }
    public TreeNodeObject[] getRootChilds(){
        return (TreeNodeObject[])m_list.toArray(new TreeNodeObject[0]);
    }
}
