/*
 * Stand-in for com.borland.xml.toolkit.XmlObject of the Borland XML data-binding toolkit (not served by any
 * registry): the base of the generated element classes, holding the comments read before an element and
 * at the bottom of it.
 */
package com.borland.xml.toolkit;

import java.util.ArrayList;
import java.util.List;

public abstract class XmlObject
{
    private XmlObject parent;
    private List commentList;
    private List bottomCommentList;

    public abstract Element marshal();

    public abstract String get_TagName();

    /**
     * @return null: an element without own rules is valid
     */
    public ErrorList validate(boolean firstError)
    {
        return null;
    }

    public List _getChildren()
    {
        return new ArrayList();
    }

    public void _setParent(XmlObject parent)
    {
        this.parent = parent;
    }

    public List _marshalCommentList()
    {
        return commentList;
    }

    public void _unmarshalCommentList(List comments)
    {
        commentList = comments;
    }

    public List _marshalBottomCommentList()
    {
        return bottomCommentList;
    }

    public void _unmarshalBottomCommentList(List comments)
    {
        bottomCommentList = comments;
    }
}
