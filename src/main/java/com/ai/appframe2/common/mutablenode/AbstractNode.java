/*
 * Holds one node of a mutable tree: links to its root and parent, a name, and a map of children
 * sorted by key. addChild stores a child under the caller's key, which need not equal the child's
 * name, and does not set the child's parent or root links, so callers set those themselves.
 */
package com.ai.appframe2.common.mutablenode;

import java.util.Map;
import java.util.TreeMap;

/**
 * A node of a mutable tree: its root, its parent, and its children by name (in name order).
 */
public class AbstractNode implements AbstractNodeInterface {
    private AbstractNode rootNode;
    private AbstractNode parentNode;
    private String name;
    private String remark;
    /**
     * Created by the first addChild, so a node without children holds null here; getChild and
     * removeChild treat null as no children.
     */
    private Map childSet = null;

    public AbstractNode(AbstractNode aRoot, AbstractNode aParent, String aName) {
        this.rootNode = aRoot;
        this.parentNode = aParent;
        this.name = aName;
    }

    public AbstractNode getRootNode() {
        return rootNode;
    }

    public void setRootNode(AbstractNode aRoot) {
        this.rootNode = aRoot;
    }

    public AbstractNode getParentNode() {
        return parentNode;
    }

    public void setParentNode(AbstractNode aParent) {
        this.parentNode = aParent;
    }

    /** The children by name; null until the first child is added. */
    public Map getChildSet() {
        return childSet;
    }

    public void addChild(String key, AbstractNode child) {
        if (childSet == null) {
            childSet = new TreeMap();
        }
        // A child already stored under the same key is replaced; TreeMap orders keys in natural
        // String order and throws on a null key.
        childSet.put(key, child);
    }

    public AbstractNode getChild(String key) {
        return childSet == null ? null : (AbstractNode) childSet.get(key);
    }

    public void removeChild(String key) {
        if (childSet != null) {
            childSet.remove(key);
        }
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }
}
