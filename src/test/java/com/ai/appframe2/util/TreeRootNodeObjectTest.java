/*
 * Adds nodes to TreeRootNodeObject out of parent order and checks the tree that results. A node
 * with parent 0 or an unknown parent ends up among the root children.
 */
package com.ai.appframe2.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TreeRootNodeObjectTest {
    /**
     * Renders nodes as comma-separated names, each followed by its children in parentheses,
     * recursing down the tree.
     */
    private static String show(TreeNodeObject[] nodes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < nodes.length; i++) {
            sb.append(i > 0 ? "," : "").append(nodes[i]);
            if (nodes[i].getChilds().length > 0) {
                sb.append("(").append(show(nodes[i].getChilds())).append(")");
            }
        }
        return sb.toString();
    }

    @Test
    public void buildsTheTreeFromNodesInAnyOrder() {
        TreeRootNodeObject tree = new TreeRootNodeObject();
        tree.addNode(new TreeNodeObject(3, 2, "c"));
        tree.addNode(new TreeNodeObject(1, 0, "a"));
        tree.addNode(new TreeNodeObject(4, 1, "d"));
        tree.addNode(new TreeNodeObject(2, 1, "b"));
        tree.addNode(new TreeNodeObject(5, 9, "orphan"));
        // c, added before its parent b, still lands under b. Under a, d comes before b, matching
        // the order they were added.
        assertEquals("a(d,b(c)),orphan", show(tree.getRootChilds()));
    }
}
