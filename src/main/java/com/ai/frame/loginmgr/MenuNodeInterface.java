package com.ai.frame.loginmgr;

/**
 * A node of a user's menu (UserManager.getUserMenuNodeList): a function with its place in the menu tree.
 */
public interface MenuNodeInterface {
    /** The order among the nodes of the same parent. */
    public int getOrderSeq();

    public long getId();

    /**
     * Zero or more nodes share a parent id; among them getOrderSeq gives the order.
     */
    public long getParentId();

    public String getCaption();

    public String getImg();

    public String getUrl();

    public String getArgs();

    public String getAuthentication();
}
