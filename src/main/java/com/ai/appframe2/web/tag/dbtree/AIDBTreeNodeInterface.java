package com.ai.appframe2.web.tag.dbtree;

import java.util.List;

/**
 * A node of a tree built by a DBTreeNewDataModelInterface: its value, label, user object and children.
 */
public interface AIDBTreeNodeInterface {
    public String getValue();

    public String getLabel();

    public String getUserObj();

    public boolean isLeaf();

    public boolean isChecked();

    /** The child nodes (AIDBTreeNodeInterface), in the order they were added. */
    public List getChildren();
}
