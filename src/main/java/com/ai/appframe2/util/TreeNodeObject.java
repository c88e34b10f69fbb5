/*
 * A tree node holding an int id, the id of its parent and an arbitrary value. The child list is
 * created only on the first addChild call. TreeRootNodeObject links these nodes by matching a
 * node's parent id to another node's id.
 */
package com.ai.appframe2.util;

import java.util.ArrayList;
import java.util.List;

public class TreeNodeObject {
    int m_id;
    int m_parentId;
    Object m_value;
    TreeNodeObject m_parent;
    List m_childs;
    public TreeNodeObject(int aId,int aParentId,Object aValue) {
        m_id = aId;
        m_parentId = aParentId;
        m_value = aValue;
    }
    public int getId(){
        return m_id;
    }
    public int getParentId(){
        return m_parentId;
    }
    public Object getValue(){
        return m_value;
    }
    /**
     * Returns an empty array rather than null when the node has no children.
     */
    public TreeNodeObject[] getChilds(){
        if(m_childs==null){
            return new TreeNodeObject[0];
        }
        return (TreeNodeObject[])m_childs.toArray(new TreeNodeObject[0]);
    }
    public void addChild(TreeNodeObject aChildNode){
        if(aChildNode == null){
            return;
        }
        if(m_childs == null){
            m_childs = new ArrayList();
        }
        m_childs.add(aChildNode);
    }
    /**
     * Delegates to the value, so a null value makes this throw.
     */
    public String toString(){
        return m_value.toString();
    }
}
