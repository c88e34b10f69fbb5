package com.ai.appframe2.common;

/**
 * A cursor over rows to export (AIResultFactory): over an AIDataBase[] (set.DcResult) or a ResultSet
 * (set.AIResultSet). The tree methods are answered only by rows that know their place in a tree.
 */
public interface AIResult {
    /** Moves to the next row; false when there is none. */
    public boolean next() throws Exception;

    public void close() throws Exception;

    /** The value of a column (attribute) of the current row; null when the row has no such column. */
    public Object getObject(String name) throws Exception;

    /** The display value of an attribute of the current row; null when it has none. */
    public Object getDispalyAttr(String attrName, String displayAttrName) throws Exception;

    public int getChildCount();

    public int getLevel();

    public String getChildRowIndexs();

    public boolean ifLastChild();

    public boolean lastNode();

    public long getId();

    public long getParentId();

    public boolean ifOffspringOfRoot();

    public int getLineNum();
}
