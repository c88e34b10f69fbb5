/*
 * Holds the data of one tree node in plain fields behind getters and setters, implementing
 * AIDBTreeNodeInterface. The value, label and user object come from the constructor or setters,
 * and children are appended through addChild. The page-placement fields (ids, level, last-child
 * flag) are settable separately, so they can be assigned after the node is built. Nothing is
 * validated, and every field may stay at its Java default.
 */
package com.ai.appframe2.web.tag.dbtree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree, filled by the tree's data model.
 */
public class AIDBTreeNode implements AIDBTreeNodeInterface {
    private String value;
    private String label;
    private String userObj;
    private boolean leaf;
    private boolean checked;
    /**
     * Created once and never replaced, so every node starts with an empty, non-null children list.
     */
    private final List children = new ArrayList();
    private String treeNodeId;
    private String parentNodeId;
    private int level;
    private boolean lastNode;
    private String foldOpenPicUrl;
    private String foldClosePicUrl;
    private String leafPicUrl;

    public AIDBTreeNode() {
    }

    /**
     * Only the three data fields are set: leaf and checked stay false, level stays 0, and the ids
     * and picture URLs stay null until their setters run.
     */
    public AIDBTreeNode(String value, String label, String userObj) {
        this.value = value;
        this.label = label;
        this.userObj = userObj;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUserObj() {
        return userObj;
    }

    public void setUserObj(String userObj) {
        this.userObj = userObj;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns the node's own list, not a copy, so anything added to it through this reference
     * becomes a child in insertion order.
     */
    public List getChildren() {
        return children;
    }

    /**
     * Accepts only the concrete AIDBTreeNode, though getChildren is typed as a raw List.
     */
    public void addChild(AIDBTreeNode child) {
        children.add(child);
    }

    public String getTreeNodeId() {
        return treeNodeId;
    }

    public void setTreeNodeId(String treeNodeId) {
        this.treeNodeId = treeNodeId;
    }

    public String getParentNodeId() {
        return parentNodeId;
    }

    public void setParentNodeId(String parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isLastNode() {
        return lastNode;
    }

    public void setLastNode(boolean lastNode) {
        this.lastNode = lastNode;
    }

    /**
     * Null unless set, as are the other two picture URLs.
     */
    public String getFoldOpenPicUrl() {
        return foldOpenPicUrl;
    }

    public void setFoldOpenPicUrl(String foldOpenPicUrl) {
        this.foldOpenPicUrl = foldOpenPicUrl;
    }

    public String getFoldClosePicUrl() {
        return foldClosePicUrl;
    }

    public void setFoldClosePicUrl(String foldClosePicUrl) {
        this.foldClosePicUrl = foldClosePicUrl;
    }

    public String getLeafPicUrl() {
        return leafPicUrl;
    }

    public void setLeafPicUrl(String leafPicUrl) {
        this.leafPicUrl = leafPicUrl;
    }
}
