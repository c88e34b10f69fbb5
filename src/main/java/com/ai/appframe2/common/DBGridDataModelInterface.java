package com.ai.appframe2.common;

import com.ai.appframe2.web.DataContainerList;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The data model of a grid: reads the rows a grid shows (the tag attribute tablemodel names the class).
 * The rows are AIDataBase, AIDataBase[] or a java.sql.ResultSet.
 */
public interface DBGridDataModelInterface {
    /** Takes the condition of the request (its attributes and parameters) for the grid. */
    public void init(ServletRequest request, DBGFInterface gfInterface) throws Exception;

    /** Takes a condition given back by getConditionObject. */
    public void init(Object conditionObj, DBGFInterface gfInterface) throws Exception;

    /** The condition taken, to be given to init(Object, DBGFInterface) later. */
    public Object getConditionObject() throws Exception;

    /** The number of rows. */
    public int count() throws Exception;

    /** The rows from startRowIndex to endRowIndex (1-based, both included); -1, -1 for all. */
    public Object getGridData(int startRowIndex, int endRowIndex) throws Exception;

    /** Saves the rows posted from the page. */
    public void save(ServletRequest request, ServletResponse response, DataContainerList[] containerList)
            throws Exception;
}
