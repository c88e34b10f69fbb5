package com.ai.appframe2.web.tag.dbtree;

import java.util.List;

/**
 * A node of a tree built by a DBTreeNewDataModelInterface: its value, label, user object and children, and the
 * place in the page the tree gives it (its HTML id, its parent's id, its level, whether it is its parent's last).
 */
public interface AIDBTreeNodeInterface {
    public String getValue();

    public String getLabel();

    public String getUserObj();

    public boolean isLeaf();

    public boolean isChecked();

    /** The child nodes (AIDBTreeNodeInterface), in the order they were added. */
    public List getChildren();

    /** The HTML id of the node in the page ("$Tree_<treeid>|||0" for the root, "<parent id>-<i>" below). */
    public String getTreeNodeId();

    public void setTreeNodeId(String treeNodeId);

    public String getParentNodeId();

    public void setParentNodeId(String parentNodeId);

    /** The depth of the node: 0 for the root. */
    public int getLevel();

    public void setLevel(int level);

    /** Whether the node is the last child of its parent. */
    public boolean isLastNode();

    public void setLastNode(boolean lastNode);

    /** The pictures of the node, context-relative; blank for the defaults of the kind DBTreePic of AIConfig.xml. */
    public String getFoldOpenPicUrl();

    public String getFoldClosePicUrl();

    public String getLeafPicUrl();
}
