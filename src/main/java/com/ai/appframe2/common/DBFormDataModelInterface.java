package com.ai.appframe2.common;

import com.ai.appframe2.web.DataContainerList;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The data model of a form: reads the one row a form shows (the tag attribute datamodel names the class).
 * The row is an AIDataBase, an AIDataBase[] of one element or a java.sql.ResultSet.
 */
public interface DBFormDataModelInterface {
    /** Takes the condition of the request (its attributes and parameters) for the form. */
    public void init(ServletRequest request, DBGFInterface gfInterface) throws Exception;

    /** Takes a condition given back by getConditionObject. */
    public void init(Object conditionObj, DBGFInterface gfInterface) throws Exception;

    /** The condition taken, to be given to init(Object, DBGFInterface) later. */
    public Object getConditionObject() throws Exception;

    /** The row of the form; null or an empty array when there is none. */
    public Object getFormData() throws Exception;

    /** Saves the row posted from the page. */
    public void save(ServletRequest request, ServletResponse response, DataContainerList[] containerList)
            throws Exception;
}
