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
    private final List children = new ArrayList();

    public AIDBTreeNode() {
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

    public List getChildren() {
        return children;
    }

    public void addChild(AIDBTreeNode child) {
        children.add(child);
    }
}
