/*
 * Supplies a menu tree for a tree tag that is expanded on demand. getRootNode builds a fixed root
 * whose value is "1". When a non-leaf node is expanded, getChildren fetches the session user's
 * menu list and attaches those entries whose parent id equals the node's value. Each child gets
 * the entry id as its value, the caption as its label, and the URL and image joined by "$_$" as
 * its user object; entries with a URL become leaves. init does nothing.
 */
package com.ai.frame.desktopui.web;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.UserManager;
import com.ai.appframe2.privilege.UserManagerFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.tag.dbtree.AIDBTreeNode;
import com.ai.appframe2.web.tag.dbtree.AIDBTreeNodeInterface;
import com.ai.appframe2.web.tag.dbtree.DBTreeNewDataModelInterface;
import com.ai.frame.loginmgr.MenuNodeInterface;

import java.util.List;

import javax.servlet.ServletRequest;

public class DBTreeModelMenu implements DBTreeNewDataModelInterface {
    public void getChildren(AIDBTreeNodeInterface pParentNode, int getChildDeep) throws Exception {
        if (!pParentNode.isLeaf()) {
            UserManager userManager = UserManagerFactory.getUserManager();
            // The list is fetched again, by user code, the "H" argument and domain, on every
            // expansion, and the loop keeps only direct children of this node.
            List list = userManager.getUserMenuNodeList(SessionManager.getUser().getCode(), "H", SessionManager.getUser().getDomainId());
            AIDBTreeNode node;

            for (int i = 0; i < list.size(); i++) {
                node = new AIDBTreeNode();

                MenuNodeInterface menuNode = (MenuNodeInterface) list.get(i);
                // The node value must be numeric text because it is parsed as a long on every
                // pass; for the root, "1" matches entries whose parent id is 1.
                if (menuNode.getParentId() == Long.parseLong(pParentNode.getValue())) {
                    node.setValue(menuNode.getId() + "");
                    node.setLabel(menuNode.getCaption());
                    // 将userobject信息设置成URL和图标的组合
                    node.setUserObj(menuNode.getUrl() + "$_$" + menuNode.getImg());
                    // 有URL的菜单设置isLeaf为true
                    if (menuNode.getUrl() != null && !menuNode.getUrl().equals("")) {
                        // 子节点
                        node.setLeaf(true);
                    } else {
                        // 父节点
                        node.setLeaf(false);
                    }
                    // A checked parent passes its checked state to the children it adds.
                    if (pParentNode.isChecked())
                        node.setChecked(true);

                    // 添加的节点
                    ((AIDBTreeNode) pParentNode).addChild(node);
                }
            }
        }
    }

    public AIDBTreeNodeInterface getRootNode()  //生成树形结构的根节点
    {
        AIDBTreeNode node = new AIDBTreeNode();
        // Value "1" is the parent id that top-level menu entries must carry to appear under the
        // root.
        node.setValue("1");
        node.setLabel(AppframeLocaleFactory.getResource("com.ai.frame.logo"));
        node.setUserObj("E");
        return node;
    }

    public void init(ServletRequest request) throws Exception {
    }

}
