package com.ai.appframe2.web;

import com.ai.appframe2.common.DataContainerInterface;

/**
 * The rows of one posted RowSet (HttpUtil.getDataContainerLists): for each bean class asked for, one bean per row.
 */
public class DataContainerList {
    private final DataContainerInterface[][] cols;

    public DataContainerList(DataContainerInterface[][] cols) {
        this.cols = cols;
    }

    /** The beans of the col-th class, one per row; the array's type is that class's array type. */
    public DataContainerInterface[] getColDataContainerInterface(int col) {
        return cols[col];
    }
}
