package com.ai.appframe2.common;

/**
 * A user-defined query of a grid (defineqryfunctioncode): the condition, order and columns a user chose.
 */
public interface DefineQryInterface {
    /** The where condition (without "where"); null or "" for none. */
    public String getWhereSql();

    /** The order fields (without "order by"); null or "" for none. */
    public String getOrderFlds();

    /** The fields to show, comma-separated. */
    public String getDisplayFlds();
}
